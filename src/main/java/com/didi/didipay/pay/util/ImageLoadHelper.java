/*
 * Loads an image URL into an ImageView with Glide, and does nothing when the view is null or the
 * URL is empty.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载帮助类
 **/
public class ImageLoadHelper {

    public static void loadImage(ImageView imageView, String url){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
