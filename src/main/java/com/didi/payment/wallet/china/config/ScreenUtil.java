/*
 * Screen and density helpers that read values from the system once and cache them in static fields
 * for the rest of the process. getScreenHeight fills both the cached width and height on its first
 * call. getStatusBarHeight reads the platform's status_bar_height dimension and falls back to 25dp
 * converted through dp2px. resetConfiguration pushes a default Configuration into the context's
 * resources.
 */
package com.didi.payment.wallet.china.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

public class ScreenUtil {
    private static Integer mDisPlayWidth = null;
    private static Integer mDisPlayHeight = null;
    private static Float mDensity = null;
    private static Integer mStatusBarHeight = null;

    public static int getScreenHeight(Context context) {
        if (mDisPlayHeight != null) {
            return mDisPlayHeight;
        }

        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisPlayWidth = winMgr.getDefaultDisplay().getWidth();
        mDisPlayHeight = winMgr.getDefaultDisplay().getHeight();
        return mDisPlayHeight;
    }

    public static int getStatusBarHeight(Context context) {
        if (mStatusBarHeight != null) {
            return mStatusBarHeight;
        }

        Resources resources = context.getResources();
        // A zero id means the dimension is not present, so the 25dp fallback applies; at density
        // 3.0 that gives 75px.
        int resIdImmersive = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resIdImmersive <= 0) {
            mStatusBarHeight = dp2px(context, 25);
            return mStatusBarHeight;
        }

        try {
            mStatusBarHeight = resources.getDimensionPixelSize(resIdImmersive);
        } catch (Resources.NotFoundException e) {
            mStatusBarHeight = dp2px(context, 25);
        }
        return mStatusBarHeight;
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest: 25dp at density 2.75 is 68.75, plus
        // 0.5 gives 69.25, which becomes 69.
        return (int) (dpVal * getDensity(context) + 0.5);
    }

    private static float getDensity(Context context) {
        if (mDensity == null) {
            mDensity = context.getResources().getDisplayMetrics().density;
        }
        return mDensity;
    }

    public static void resetConfiguration(Context context) {
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Default fields such as font scale replace the current ones, while the current display
        // metrics are kept.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
