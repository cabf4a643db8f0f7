/*
 * Texture backed by a single Bitmap, where the row count is the bitmap's height and the column
 * count is its width.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

/**
 * 标记图bitmap类
 */
class BitmapTexture extends Texture {
    private final Bitmap bitmap;
    private final String key;

    BitmapTexture(Resources resources, Bitmap bitmap) {
        this.bitmap = bitmap;
        // The key is generated by Resources once, at construction, and stored; later changes to
        // the bitmap's pixels leave it unchanged.
        key = resources.generateMappingKey(bitmap);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getBitmapKey() {
        return key;
    }

    @Override
    public int getRowCount() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getColumnCount() {
        return this.bitmap.getWidth();
    }

    @Override
    public String toString() {
        return "[bitmap:" + bitmap + "]";
    }
}
