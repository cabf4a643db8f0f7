// Replacement for the image loader library: hands each load on to Glide (served), which loads the
// same urls (asset gifs included) into the view.
package com.didichuxing.saimageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class SAImageLoader {

    private SAImageLoader() {
    }

    /** The loads of this context: {@code load(url).into(imageView)}. */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
