/*
 * Receives the Drawable that ImageLoader's async loading methods deliver.
 */
package com.quavinex.blackhorse.baseservice.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(Drawable drawable);
}
