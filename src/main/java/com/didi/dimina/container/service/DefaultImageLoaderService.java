/*
 * Loads images into ImageViews through Glide, either from a URL with an optional placeholder
 * resource or from a local file.
 */
package com.didi.dimina.container.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * {@link ImageLoaderService} on Glide.
 */
public class DefaultImageLoaderService implements ImageLoaderService {

    @Override
    public void loadInto(Context context, String url, int placeholder, ImageView view) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // Zero stands for no placeholder, so Glide is only given a real resource id.
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(view);
    }

    @Override
    public void loadInto(Context context, File file, ImageView view) {
        Glide.with(context).load(file).into(view);
    }
}
