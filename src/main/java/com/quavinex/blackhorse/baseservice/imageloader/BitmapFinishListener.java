/*
 * Adapts the drawable-based FinishListener for code that wants a bitmap. Subclasses implement only
 * onBitmapFinish and receive the bitmap taken from the loaded drawable.
 */
package com.quavinex.blackhorse.baseservice.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * FinishListener (return Bitmap)
 */
public abstract class BitmapFinishListener implements FinishListener{


    @Override
    public void onDrawableFinish(Drawable drawable) {
        // A null drawable and any drawable that is not a BitmapDrawable both reach onBitmapFinish
        // as null, so subclasses must handle null.
        if (drawable == null) {
            onBitmapFinish(null);
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            onBitmapFinish(bitmapDrawable.getBitmap());
        } else {
            onBitmapFinish(null);
        }
    }

    /**
     * 图片加载完成
     *
     * @param bitmap 加载的图片，可能为null
     */
    public abstract void onBitmapFinish(Bitmap bitmap);

}
