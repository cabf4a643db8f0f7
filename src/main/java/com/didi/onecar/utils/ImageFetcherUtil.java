package com.didi.onecar.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.onecar.image.ImageLoader;

/**
 * Fetches an image from its url for a view to show, through {@link ImageLoader}.
 */
public final class ImageFetcherUtil {

    private static final ImageFetcherUtil INSTANCE = new ImageFetcherUtil();

    /** Given the bitmap once it is there; not called when the load fails. */
    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);
    }

    private ImageFetcherUtil() {
    }

    public static ImageFetcherUtil getInstance() {
        return INSTANCE;
    }

    public void fetchCallback(Context context, String url, final ImageLoadCallback callback) {
        ImageLoader.getInstance().load(context, url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }
        });
    }
}
