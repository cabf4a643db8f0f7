/*
 * Loads an image into an ImageView with Glide, from a URL string or a Drawable, using the view's
 * own context; a null view, an empty URL or a null drawable does nothing.
 */
package com.didi.didipay.pay.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DidipayGlideUtil {

    public static void loadImage(ImageView imageView, String url) {
        if (null == imageView || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }


    public static void loadImage(ImageView imageView, Drawable drawable) {
        if (null == imageView || null == drawable) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(drawable)
                .into(imageView);
    }
}
