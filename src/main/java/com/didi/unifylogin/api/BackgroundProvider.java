package com.didi.unifylogin.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The texts and icon that the host shows at the top of the login pages.
 */
public abstract class BackgroundProvider {

    public abstract int getIcon(Context context);

    public abstract String getTitle(Context context);

    public abstract String getSubTitle(Context context);

    public abstract String getHintTitle(Context context);

    public abstract String getHintSubTitle(Context context);

    /** The image behind the login pages; a host that has one overrides this (none by default). */
    public String getBackgroundUrl(Context context) {
        return null;
    }

    /** The colour ("#RRGGBB") that goes with the background image; a host overrides this too. */
    public String getBackgroundColor(Context context) {
        return null;
    }

    /** Loads the background image into the view, showing the theme's image until it comes. */
    public void loadBackground(Context context, ImageView imageView, Drawable placeholder) {
        Glide.with(context).load(getBackgroundUrl(context)).placeholder(placeholder).into(imageView);
    }
}
