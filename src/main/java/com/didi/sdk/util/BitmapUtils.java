package com.didi.sdk.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers under the name the view models use; the work is {@link ImageUtil}'s.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The bitmap scaled to the given size in pixels. */
    public static Bitmap resize(Bitmap source, int width, int height) {
        return ImageUtil.getResizedBitmap(source, width, height);
    }
}
