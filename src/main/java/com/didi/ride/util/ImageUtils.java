package com.didi.ride.util;

import android.widget.ImageView;

import com.didi.bike.ammox.tech.AmmoxTechService;

/**
 * Loads remote images into views through the image loader service.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImage(ImageView view, String url) {
        AmmoxTechService.getImageLoaderService().loadInto(url, 0, view);
    }
}
