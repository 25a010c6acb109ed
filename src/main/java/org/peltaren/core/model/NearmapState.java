/*
 * Gson-mapped reply holding a count of remaining tiles and an image URL read from the s3_url JSON
 * key into tileImageUrl.
 */
package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

public class NearmapState {

    @SerializedName("tiles_remaining")
    private int tilesRemaining;
    @SerializedName("s3_url")
    private String tileImageUrl;

    public int getTilesRemaining() {
        return tilesRemaining;
    }

    public String getTileImageUrl() {
        return tileImageUrl;
    }

    public void setTilesRemaining(int value) {
        tilesRemaining = value;
    }

    public void setTileImageUrl(String value) {
        tileImageUrl = value;
    }
}
