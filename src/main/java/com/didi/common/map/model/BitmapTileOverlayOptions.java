/*
 * Fluent holder for the bitmap and geographic bounds of a bitmap tile overlay. Each setter returns
 * this so calls can be chained, and both values stay null until set.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

public class BitmapTileOverlayOptions {

    private Bitmap bitmap;

    private LatLngBounds bounds;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public BitmapTileOverlayOptions bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public BitmapTileOverlayOptions bounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
