/*
 * Converts density-independent pixels to physical pixels for the current display.
 */
package com.didi.sdk.payment.util;

import android.content.Context;

@Deprecated
public class DensityUtils {
    /**
     * 根据手机的分辨率dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
