package com.didi.map.google;

import android.util.Log;

/**
 * Logging and version helpers of the Google route classes.
 */
public class Utils {

    private static final String TAG = "gsctx";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** The order-route protocol version the passenger side asks with (see DidiSCTXConfig.useVersion3). */
    public static String getSdkVersion() {
        return DidiSCTXConfig.useVersion3 ? "3" : "2";
    }
}
