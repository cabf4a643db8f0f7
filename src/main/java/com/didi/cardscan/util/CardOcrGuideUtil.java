/*
 * Computes the card guide rectangle inside a container by applying fixed inset fractions, taken
 * from a card-sized target inside a 480x640 sample frame, to the container size.
 */
package com.didi.cardscan.util;

import android.graphics.Rect;

/**
 * 计算识别区域
 */
public class CardOcrGuideUtil {
    private static final int CreditCardTargetWidth = 428;
    private static final int CreditCardTargetHeight = 270;

    private static final int PortraitSampleWidth = 480;
    private static final int PortraitSampleHeight = 640;

    // 竖屏下的上下边距比例
    private static float PortraitVerticalPercentInset = 0;
    // 竖屏下的左右边界比例
    private static float PortraitHorizontalPercentInset = 0;

    /**
     * 获取识别区域的范围
     *
     * @param containerWidth  容器宽度
     * @param containerHeight 容器高度
     * @return 识别区域
     */
    public static Rect getGuideFrame(int containerWidth, int containerHeight) {
        // The fractions are computed once on the first call and kept in static fields: vertical
        // (640 - 270) / 2 / 640 = 0.289, horizontal (480 - 428) / 2 / 480 ≈ 0.054.
        if (PortraitVerticalPercentInset == 0 || PortraitHorizontalPercentInset == 0) {
            PortraitVerticalPercentInset =
                    ((float) (PortraitSampleHeight - CreditCardTargetHeight) / 2.0f) / (float) PortraitSampleHeight;
            PortraitHorizontalPercentInset =
                    ((float) (PortraitSampleWidth - CreditCardTargetWidth) / 2.0f) / (float) PortraitSampleWidth;
        }
        Rect targetRect = new Rect();
        // Truncated and applied on both sides: a 1080x1920 container gives left 58, top 555, right
        // 1022, bottom 1365.
        int left = (int) (containerWidth * PortraitHorizontalPercentInset);
        int top = (int) (containerHeight * PortraitVerticalPercentInset);
        targetRect.left = left;
        targetRect.top = top;
        targetRect.right = containerWidth - left;
        targetRect.bottom = containerHeight - top;
        return targetRect;
    }
}
