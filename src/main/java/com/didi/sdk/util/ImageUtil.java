package com.didi.sdk.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the map icons.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The bitmap scaled (filtered) to the given size in pixels. */
    public static Bitmap getResizedBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
