package org.peltaren.core.model;

import p4.c_2;

/**
 * tileImageUrl is keyed as "s3_url"; tilesRemaining stays 0 until set.
 */
public class NearmapState {

    @c_2("tiles_remaining")
    private int tilesRemaining;
    @c_2("s3_url")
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
