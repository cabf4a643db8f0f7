/*
 * Computes the card scan rectangle as fixed fractions of the screen size, with equal margins on
 * left and right and equal margins on top and bottom.
 */
package com.didi.cardscan.ui;

import android.graphics.Rect;

public class ScanRectUtils {

    private static float verticalRatio;
    private static float horizontalRatio;

    /**
     * 计算扫描区域
     */
    public static Rect getScanRect(int screenWidth, int screenHeight) {
        // Both ratios are filled in on the first call, so every call uses the same constants.
        if (verticalRatio == 0 || horizontalRatio == 0) {
            verticalRatio = 37f / 128;
            horizontalRatio = 0.054166667f;
        }

        Rect rect = new Rect();
        // Example: 1080 by 1920 gives left 58 and right 1022, top 555 and bottom 1365.
        rect.left = (int) (screenWidth * horizontalRatio);
        rect.top = (int) (screenHeight * verticalRatio);
        rect.right = screenWidth - rect.left;
        rect.bottom = screenHeight - rect.top;
        return rect;
    }

}
