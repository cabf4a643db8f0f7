/*
 * Maps a point from an originWidth×originHeight image into a width×height view. calculatePoint
 * uses center-crop scaling; calculateScaledPoint can also use fit-center.
 */
package com.didi.zxing.zxingbarcode.image;

import android.graphics.Point;

/**
 * 根据照片宽高和View宽高，获得坐标在View上对应的实际坐标点位
 */
public class ScaledPointCalculator {

    private ScaledPointCalculator() {
        throw new AssertionError();
    }

    public static Point calculatePoint(int x, int y, int originWidth, int originHeight, int width, int height) {
        return calculateScaledPoint(x, y, originWidth, originHeight, width, height, false);
    }

    public static Point calculateScaledPoint(int x, int y, int originWidth, int originHeight, int width, int height, boolean fitCenter) {
        float scaleX = width * 1f / originWidth;
        float scaleY = height * 1f / originHeight;
        Point point = new Point();
        if (!fitCenter) {
            // Crop: the larger scale fills the view, and the overflow is split evenly off each
            // side. A 1000x500 image in a 500x500 view gives scale 1 and deltaX 250, so x = 600
            // maps to 350.
            float scale = Math.max(scaleX, scaleY);
            float deltaX = Math.abs(originWidth * scale - width) / 2f;
            float deltaY = Math.abs(originHeight * scale - height) / 2f;
            point.x = (int) (x * scale - deltaX);
            point.y = (int) (y * scale - deltaY);
        } else {
            // Fit: the smaller scale fits inside, and the letterbox margin is added. The same
            // 1000x500 image gives scale 0.5 and deltaY 125, so y = 100 maps to 175.
            float scale = Math.min(scaleX, scaleY);
            float deltaX = Math.abs(originWidth * scale - width) / 2f;
            float deltaY = Math.abs(originHeight * scale - height) / 2f;
            point.x = (int) (x * scale + deltaX);
            point.y = (int) (y * scale + deltaY);
        }
        return point;
    }

}
