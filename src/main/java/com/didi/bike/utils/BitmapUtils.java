/*
 * Scales a bitmap to a given width and keeps its aspect ratio.
 */
package com.didi.bike.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 缩放到指定宽度，高度等比缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // Integer division truncates the height; a 300x200 bitmap scaled to width 100 gets height
        // 66. A source width of zero would divide by zero.
        int dstHeight = dstWidth * originHeight / originWidth;
        Matrix matrix = new Matrix();
        matrix.postScale((float) dstWidth / (float) originWidth, (float) dstHeight / (float) originHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
    }

}
