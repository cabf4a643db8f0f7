package com.garmetro.finance.hebe.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its url into an image view, showing placeholder while it loads and error
 * when it can't (or when there is no url).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView view, int placeholder, int error) {
        if (context == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(error);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }
}
