/*
 * Static wrappers around Glide that load an image URL either straight into an ImageView or decoded
 * as a Bitmap.
 */
package com.didi.unifiedPay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

public class GlideUtils {

    public static void loadImageAsBitmap(Context context, String imgUrl, ImageView imageView) {
        Glide.with(context).asBitmap().load(imgUrl).into(imageView);
    }

    public static void loadImage(Context context, String imgUrl, ImageView imageView) {
        Glide.with(context).load(imgUrl).into(imageView);
    }

    /**
     * Use this overload when the caller needs the Bitmap itself, delivered through its own
     * CustomTarget.
     */
    public static void loadImageAsBitmap(Context context, String imgUrl, CustomTarget<Bitmap> customTarget) {
        Glide.with(context).asBitmap().load(imgUrl).into(customTarget);
    }

}
