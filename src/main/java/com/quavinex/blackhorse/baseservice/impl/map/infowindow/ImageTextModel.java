/*
 * Pairs bubble text with a bitmap for an image-and-text bubble; either field may be null.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.graphics.Bitmap;

/**
 * 带图片的文字气泡数据类
 */

public class ImageTextModel {
    public String content;
    public Bitmap bitmap;

    public ImageTextModel(String content, Bitmap bitmap) {
        this.content = content;
        this.bitmap = bitmap;
    }
}
