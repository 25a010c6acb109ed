// Stand-in for Google Maps' TileOverlay (play-services-maps): a tile layer on the stand-in map.
// The map asks its provider for tiles (getTile) when it renders; clearTileCache() drops what it
// had fetched so that the provider is asked again.
package com.google.android.gms.maps.model;

import java.util.HashMap;
import java.util.Map;

public final class TileOverlay {
    /** Where an overlay goes when it is removed (the stand-in map's overlay list). */
    public interface Owner {
        void onTileOverlayRemoved(TileOverlay overlay);
    }

    private final Owner owner;
    private final TileProvider provider;
    private final Map<String, Tile> cache = new HashMap<>();
    private float zIndex;
    private float transparency;
    private boolean visible;
    private boolean fadeIn;
    private boolean removed;

    public TileOverlay(Owner owner, TileOverlayOptions options) {
        this.owner = owner;
        this.provider = options.getTileProvider();
        this.zIndex = options.getZIndex();
        this.transparency = options.getTransparency();
        this.visible = options.isVisible();
        this.fadeIn = options.getFadeIn();
    }

    /** The tile at x, y and zoom, fetched from the provider once and kept until cleared. */
    public Tile getTile(int x, int y, int zoom) {
        // The real TileOverlay has no getTile, because its map fetches the tiles itself. Here
        // NO_TILE is cached like any other tile, but a null result is not.
        String key = zoom + "/" + x + "/" + y;
        Tile tile = cache.get(key);
        if (tile == null && provider != null) {
            tile = provider.getTile(x, y, zoom);
            if (tile != null) {
                cache.put(key, tile);
            }
        }
        return tile;
    }

    public void clearTileCache() {
        cache.clear();
    }

    public void remove() {
        removed = true;
        cache.clear();
        if (owner != null) {
            owner.onTileOverlayRemoved(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getFadeIn() {
        return fadeIn;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }
}
