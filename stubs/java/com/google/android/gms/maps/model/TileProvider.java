// Stand-in for Google Maps' TileProvider (play-services-maps): the source of a tile overlay's
// images; NO_TILE means "no tile here".
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
