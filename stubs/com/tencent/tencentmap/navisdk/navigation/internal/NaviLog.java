// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import android.util.Log;

/**
 * The SDK's log, and the same-route state that its classes share.
 */
public class NaviLog {
    private static final String TAG = "TencentNavi";

    /** True while a same-route (SCTX) navigation runs. */
    public static boolean isSctx;
    /** The same-route id of the running navigation; empty when there is none. */
    public static String currentTraverId = "";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
