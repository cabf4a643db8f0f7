/*
 * Adapts FinishListener for callers that want a Bitmap: the drawable callback is final and does
 * nothing, so subclasses implement only onBitmapFinish.
 */
package com.didi.bike.services.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class BitmapFinishListener implements FinishListener {

    @Override
    public final void onDrawableFinish(Drawable drawable) {
    }

    public abstract void onBitmapFinish(Bitmap bitmap);
}
