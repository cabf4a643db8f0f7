// Replacement for the DiDi map SDK's image factory (the map renderer is not shipped; its plain
// model classes are rewritten here).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** With recycle set the renderer may free the bitmap once drawn; here it is kept. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap, boolean recycle) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String assetPath) {
        return new BitmapDescriptor(assetPath);
    }
}
