// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's shared state: the application context, the same-route switch and the arrival flag.
 */
public class Global {
    private static final String TAG = "TencentNavi";

    public static Context context;

    private static boolean isSctx;
    private static boolean navArrivedDest;
    private static long dynamicTime;

    public static void setIsSctx(boolean sctx) {
        isSctx = sctx;
    }

    public static boolean isSctx() {
        return isSctx;
    }

    public static void setNavArrivedDest(boolean arrived) {
        navArrivedDest = arrived;
    }

    public static boolean isNavArrivedDest() {
        return navArrivedDest;
    }

    /** How long a dynamic route stays valid; -1 when there is none. */
    public static void setDynamicTime(long time) {
        dynamicTime = time;
    }

    public static long getDynamicTime() {
        return dynamicTime;
    }

    /** The SDK reads no device id here: empty. */
    public static String getImei() {
        return "";
    }

    public static void navKeyLog(String msg) {
        Log.i(TAG, msg);
    }
}
