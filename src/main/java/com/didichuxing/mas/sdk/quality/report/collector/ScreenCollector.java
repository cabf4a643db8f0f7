/*
 * Reports the display size in pixels as width "x" height text, read from the Context passed to
 * init.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenCollector {

    /**
     * 上下文
     */
    private static Context mContext;

    /**
     * 初始化
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 屏幕宽高
     */
    public static String getScreenSize() {
        // These zeros remain if the Context is null or the lookup throws, giving "0x0"; a 1080 by
        // 1920 display gives "1080x1920".
        int w = 0;
        int h = 0;
        try {
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        } catch (Exception e) {
        }

        return w + "x" + h;
    }

}
