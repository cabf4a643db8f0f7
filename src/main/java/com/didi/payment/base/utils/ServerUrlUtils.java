package com.didi.payment.base.utils;

import android.content.Context;

import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * Where the wallet's servers are (the sign list and the auto-pay sign): the backend of the settings
 * (res/values/backend.xml), the same server as the app's other requests.
 */
public final class ServerUrlUtils {

    private ServerUrlUtils() {
    }

    public static String getServerUrl(Context context) {
        return BackendHost.root(context);
    }

    public static String getBaseUrl(Context context) {
        return BackendHost.root(context);
    }
}
