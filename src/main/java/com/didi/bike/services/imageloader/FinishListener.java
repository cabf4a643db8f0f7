/*
 * One-method callback interface whose implementers receive the finished image as a Drawable.
 */
package com.didi.bike.services.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成之后的回调
 */
public interface FinishListener {
    void onDrawableFinish(Drawable drawable);
}
