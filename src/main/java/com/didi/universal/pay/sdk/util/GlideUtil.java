/*
 * Loads an image URL into an ImageView through Glide, with one resource id serving as both
 * placeholder and error image. A null view is ignored.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, -1);
    }

    public static void load(Context context, String url, ImageView view, int id) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(id).error(id).into(view);
    }
}
