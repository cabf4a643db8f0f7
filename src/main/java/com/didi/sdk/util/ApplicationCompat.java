package com.didi.sdk.util;

import android.content.Context;

/**
 * Process checks under the names the application code uses.
 */
public final class ApplicationCompat {
    private ApplicationCompat() {
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static String currentProcessName(Context context) {
        return ProcessUtil.getCurProcessName(context);
    }
}
