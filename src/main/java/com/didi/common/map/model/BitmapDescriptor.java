package com.didi.common.map.model;

import android.graphics.Bitmap;

/**
 * An image for a marker or a line texture.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
