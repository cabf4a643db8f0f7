package com.didi.didipay.pay.view.password;

import android.content.Context;

import com.valrelin.function.utils.DensityUtil;

/**
 * DP和px转换工具类
 */
public class DimenUtils {

    /**
     * dp单位转换为px
     * @param context 上下文
     * @param dpValue dp值
     */
    public static int dpToPx(Context context, final int dpValue) {
        // Passes the dp value straight to DensityUtil; the result is a whole pixel count for the
        // given context's density.
        return DensityUtil.dpToPx(context,dpValue);
    }

}
