/*
 * Gives a device id from the native security library, an IMEI from SystemUtil, and the current
 * epoch milliseconds as a decimal string.
 */
package com.didi.one.login.utils;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

public class SecurityLib {

    static{
        try {
            // If the library fails to load, the error is ignored, so the class still loads and
            // only a call to getDeviceId fails.
            System.loadLibrary("security");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public static native String getDeviceId(Context context);

    /**
     * 取IMEI号
     */
    public static String getImei(Context context) {
        return SystemUtil.getIMEI();
    }

    /**
     * 取时间戳
     */
    public static String currentTime() {
        return System.currentTimeMillis() + "";
    }




}
