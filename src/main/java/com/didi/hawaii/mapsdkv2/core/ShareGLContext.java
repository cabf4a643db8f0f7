/*
 * Holds a process-wide flag, false until set, that records whether a shared GL context is
 * supported; each change is logged.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.common.MapLog;

final class ShareGLContext {
    private static final String TAG = "ShareGLContext";

    private static boolean sSupportedShareContext = false;

    static boolean isSupportedShareContext() {
        return sSupportedShareContext;
    }

    static void setSupportedShareContext(boolean support) {
        MapLog.d(TAG, "ShareContext support: " + support);
        sSupportedShareContext = support;
    }
}
