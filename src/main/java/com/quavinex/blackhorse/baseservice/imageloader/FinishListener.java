package com.quavinex.blackhorse.baseservice.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 图片回调
 */
public interface FinishListener {

    /**
     * 图片加载完成
     *
     * @param drawable 加载的图片
     */
    void onDrawableFinish(Drawable drawable);

}
