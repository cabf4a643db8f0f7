/*
 * Declares the image service. It binds a URL or resource into an ImageView with a placeholder
 * resource, loads a URL into a DrawableCallback, checks the cache, preloads, and writes an image
 * to a file within a maximum width and height.
 */
package com.quavinex.blackhorse.baseservice.image;

import android.widget.ImageView;

import com.didi.bike.services.ServiceInitializer;

import java.io.File;

public interface ImageLoader extends ServiceInitializer {
    void displayUrl(String url, int placeholderResId, ImageView target);

    void loadUrlAsync(String url, DrawableCallback callback);

    void loadUrlWithCallback(String url, int placeholderResId, DrawableCallback callback);

    boolean writeToFile(File file, int maxWidth, int maxHeight, DrawableCallback callback);

    boolean isCached(String url);

    void preload(String url);

    void displayResource(int id, int placeholderResId, ImageView target);
}
