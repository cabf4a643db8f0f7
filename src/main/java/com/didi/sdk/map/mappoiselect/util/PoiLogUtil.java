package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;
import android.util.Log;

/**
 * Log and request helpers of the start point code; the requester type and wifi come from
 * {@link DepartureUtil}.
 */
public final class PoiLogUtil {

    private PoiLogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static String getRequesterType(Context context) {
        return DepartureUtil.getRequesterType(context);
    }

    /** The wifi the phone is connected to, as sent with start point requests. */
    public static String getWifiInfo() {
        return DepartureUtil.getConnectWifi();
    }
}
