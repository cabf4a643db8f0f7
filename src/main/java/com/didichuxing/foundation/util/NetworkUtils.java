package com.didichuxing.foundation.util;

import android.content.Context;

/**
 * The network state under the names the request layers use; the work is {@link NetworkUtil}'s.
 */
public final class NetworkUtils extends NetworkUtil {

    private NetworkUtils() {
    }

    /** "WIFI", "2G" to "5G", "MOBILE" or "UNKNOWN". */
    public static String getNetworkType(Context context) {
        return getNetworkTypeString(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** Whether a network is connected now. */
    public static boolean hasNetwork(Context context) {
        return isConnected(context);
    }
}
