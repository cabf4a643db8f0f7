/*
 * Receives the Drawable that an image adapter's loadDrawable call produces.
 */
package com.didi.hummer.adapter.imageloader;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    void onDrawableLoaded(Drawable result);
}
