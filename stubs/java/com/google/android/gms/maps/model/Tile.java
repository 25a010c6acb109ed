// Stand-in for Google Maps' Tile (play-services-maps), a plain value class: one map tile image
// (width, height in pixels and its encoded image bytes).
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
