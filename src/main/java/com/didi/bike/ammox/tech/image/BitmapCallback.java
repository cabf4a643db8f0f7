/*
 * Receives a loaded Bitmap, or null when the load fails.
 */
package com.didi.bike.ammox.tech.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onResult(Bitmap bitmap);

}
