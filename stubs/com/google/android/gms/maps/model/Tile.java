// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of one map tile's image bytes (what android-maps-utils' tile providers return).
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
