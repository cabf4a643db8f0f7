/*
 * Forwards each check to Utils or SystemUtil under several names, so callers may use any of them.
 * isFastDoubleClick and isFastClick give the same answer, as do the five debug checks, isTestMode
 * among them, and the two foreground checks.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Click throttling and app checks.
 */
public final class FastClickUtils {
    private FastClickUtils() {
    }

    public static boolean isFastDoubleClick() {
        return Utils.isFastDoubleClick();
    }

    public static boolean isFastClick() {
        return Utils.isFastDoubleClick();
    }

    public static boolean isDebuggable(Context context) {
        return Utils.isDebug(context);
    }

    public static boolean isDebug(Context context) {
        return Utils.isDebug(context);
    }

    public static boolean isDebugMode(Context context) {
        return Utils.isDebug(context);
    }

    public static boolean isDebugEnabled(Context context) {
        return Utils.isDebug(context);
    }

    /**
     * Test builds are the debuggable ones.
     */
    public static boolean isTestMode(Context context) {
        return Utils.isDebug(context);
    }

    /**
     * Gives "" rather than null when the context is null or the package has no version name,
     * through SystemUtil.getVersionName.
     */
    public static String getAppVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }

    /**
     * The same value as SystemUtil.getModel.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkConnected(context);
    }

    public static boolean isFront(Context context) {
        return Utils.isRunningForeground(context);
    }

    public static boolean isAppForeground(Context context) {
        return Utils.isRunningForeground(context);
    }
}
