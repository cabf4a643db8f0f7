package com.didi.map.google;

import android.content.Context;
import android.util.DisplayMetrics;

import com.didi.sdk.util.SystemUtil;

/**
 * Device and server facts the route classes need: the screen size in pixels, the device id and the
 * route server's address.
 */
public class Global {

    /** The route server the order-route URLs default to (DidiSCTXUrls.defaultBaseUrl). */
    private static final String SERVER_URL = "https://nav-world.example";

    public static String getServerUrl() {
        return SERVER_URL;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The device id, "" without the phone-state permission. */
    public static String getImei(Context context) {
        return SystemUtil.getIMEI(context);
    }
}
