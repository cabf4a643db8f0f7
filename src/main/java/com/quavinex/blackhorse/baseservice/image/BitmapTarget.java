/*
 * Adapts the Drawable-based image callback into a callback that hands over a Bitmap.
 */
package com.quavinex.blackhorse.baseservice.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class BitmapTarget implements DrawableCallback {
    @Override
    public void onDrawableLoaded(Drawable drawable) {
        if (drawable == null) {
            onBitmapLoaded(null);
            return;
        }

        // Only a BitmapDrawable carries a Bitmap to pass on. Any other drawable type is reported
        // as a null bitmap, just like a null drawable, so onBitmapLoaded must accept null.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            onBitmapLoaded(bitmapDrawable.getBitmap());
        } else {
            onBitmapLoaded(null);
        }
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);
}
