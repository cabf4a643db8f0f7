package com.didi.common.map.model;

import android.graphics.Bitmap;

/**
 * {@link BitmapDescriptorFactory} as callers of the obfuscated SDK name it.
 */
public final class c {

    private c() {
    }

    public static BitmapDescriptor a(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
