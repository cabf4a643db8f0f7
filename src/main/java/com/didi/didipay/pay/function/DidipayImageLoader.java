/*
 * Declares how the SDK puts an image into an ImageView, either from a URL string or from a given
 * Drawable.
 */
package com.didi.didipay.pay.function;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载工具
 *
 */
public interface DidipayImageLoader {


    void loadImage(ImageView imageView, String url);


    void loadImage(ImageView imageView, Drawable defaultDrawable);

}
