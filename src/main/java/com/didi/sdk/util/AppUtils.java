package com.didi.sdk.util;

import android.content.Context;

/**
 * The name of the current process, looked up once by initProcessName.
 */
public final class AppUtils {
    private static volatile String sProcessName;

    private AppUtils() {
    }

    public static void initProcessName(Context context) {
        sProcessName = ProcessUtil.getCurProcessName(context);
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }
}
