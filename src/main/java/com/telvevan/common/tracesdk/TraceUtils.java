package com.telvevan.common.tracesdk;

import android.content.Context;
import android.os.Build;

import com.didi.unifylogin.api.OneLoginFacade;

/**
 * Small helpers of the trace SDK: the user the traces belong to, and the devices whose GPS status
 * listener needs care.
 */
public final class TraceUtils {

    private TraceUtils() {
    }

    /** The uid of the logged-in user; empty when nobody is logged in. */
    public static String getUid(Context context) {
        String uid = OneLoginFacade.getStore().getUid();
        return uid == null ? "" : uid;
    }

    /** Whether the device is a Huawei on Android 10 (Q) or later. */
    public static boolean isHuaweiAndroidQAbove(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
