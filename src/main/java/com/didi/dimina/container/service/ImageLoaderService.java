package com.didi.dimina.container.service;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads images into the container's views.
 */
public interface ImageLoaderService {

    /**
     * Loads the image at url into view, showing the drawable placeholder (0 for none) meanwhile.
     */
    void loadInto(Context context, String url, int placeholder, ImageView view);

    void loadInto(Context context, File file, ImageView view);
}
