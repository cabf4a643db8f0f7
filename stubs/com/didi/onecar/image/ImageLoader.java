// Replacement for onecar's image loader (its package came without files): loads an image from its
// url through Glide and hands the bitmap to the listener on the main thread.
package com.didi.onecar.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Told how a load ended; a listener overrides what it waits for. */
    public interface ImageLoadListener {
        default void onSuccess(Bitmap bitmap) {
        }

        default void onFail() {
        }
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, final ImageLoadListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** The same as {@link #load}. */
    public void loadImage(Context context, String url, ImageLoadListener listener) {
        load(context, url, listener);
    }
}
