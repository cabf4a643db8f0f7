package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.res.Resources;

import com.didi.sdk.util.SystemUtil;

/**
 * Sizes in pixels: dp by the screen's density, and dimension resources of the app.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The dimension resource in pixels, from the app's resources (see {@link SystemUtil#init}). */
    public static int getDimen(int resId) {
        Context context = SystemUtil.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDimensionPixelSize(resId);
    }
}
