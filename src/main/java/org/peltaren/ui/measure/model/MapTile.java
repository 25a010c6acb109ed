/*
 * Holds one map tile's x, y and zoom coordinates, plus optional availability, purchase and storage
 * URL fields that Gson fills from the matching JSON keys; a tile's identity depends only on its
 * three coordinates.
 */
package org.peltaren.ui.measure.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MapTile {
    @SerializedName("x")
    private int tileX;
    @SerializedName("y")
    private int tileY;
    @SerializedName("z")
    private int zoom;
    @SerializedName("available")
    private Boolean available = null;
    @SerializedName("purchased")
    private Boolean purchased = null;
    @SerializedName("s3_url")
    private String s3Url = null;

    /**
     * Only the coordinates are set, so the other fields stay null and isAvailable and isPurchased
     * report false until their setters run.
     */
    public static MapTile create(int tileX, int tileY, int zoom) {
        MapTile tile = new MapTile();
        tile.tileX = tileX;
        tile.tileY = tileY;
        tile.zoom = zoom;
        return tile;
    }

    public String getS3Url() {
        return s3Url;
    }

    /**
     * A null flag counts as false, so the result is never null despite the Boolean return type.
     */
    public Boolean isAvailable() {
        return available != null && available;
    }

    public Boolean isPurchased() {
        return purchased != null && purchased;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof MapTile)) {
            return false;
        }

        MapTile comparison = (MapTile) obj;
        // Availability, purchase and URL are ignored, so create(3, 5, 12) equals a parsed tile
        // with x 3, y 5 and z 12 whatever its flags.
        return tileX == comparison.tileX
                && tileY == comparison.tileY
                && zoom == comparison.zoom;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setS3Url(String url) {
        this.s3Url = url;
    }

    public int getTileX() {
        return tileX;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal tiles share a hash in sets
        // and map keys.
        return Objects.hash(tileX, tileY, zoom);
    }

    public int getTileY() {
        return tileY;
    }

    public int getZoom() {
        return zoom;
    }
}
