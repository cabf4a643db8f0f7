/*
 * Loads an image URL into an ImageView as a bitmap through Glide.
 */
package com.didi.unifiedPay.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadBitmap(Context context, String imgUrl, ImageView imageView) {
        Glide.with(context).asBitmap().load(imgUrl).into(imageView);
    }
}
