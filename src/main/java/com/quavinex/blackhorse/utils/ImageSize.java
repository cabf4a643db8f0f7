/*
 * Mutable holder for an image's width and height in pixels, filled by ImageUtils.
 */
package com.quavinex.blackhorse.utils;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize() {
    }
}
