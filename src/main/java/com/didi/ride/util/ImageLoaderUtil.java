/*
 * Loads an image URL through the shared image loader service and sets the result on an ImageView
 * once the drawable arrives.
 */
package com.didi.ride.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishDrawableListener;

public class ImageLoaderUtil {
    /**
     * The private constructor prevents instantiation, so only the static method is used.
     */
    private ImageLoaderUtil() {
    }

    public static void loadInto(final ImageView imageView, String imageUrl) {
        // A null view or an empty URL skips loading entirely.
        if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
            AmmoxTechService.getImageLoaderService().load(imageUrl, new FinishDrawableListener() {
                @Override
                public void onDrawableFinish(Drawable drawable) {
                    // A null result leaves the view's current image in place.
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }

                }
            });
        }
    }
}
