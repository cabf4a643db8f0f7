/*
 * Receives a loaded Drawable, or null when the load fails.
 */
package com.didi.bike.ammox.tech.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onResult(Drawable drawable);

}
