// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The image a marker shows.
 */
public final class BitmapDescriptor {

    private final BitmapFormater formater;

    public BitmapDescriptor(Bitmap bitmap) {
        this.formater = new BitmapFormater(bitmap);
    }

    public BitmapFormater getFormater() {
        return formater;
    }

    /** Hands out the image a descriptor was made from. */
    public static final class BitmapFormater {
        private final Bitmap bitmap;

        BitmapFormater(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap(Context context) {
            return bitmap;
        }
    }
}
