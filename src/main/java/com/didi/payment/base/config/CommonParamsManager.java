package com.didi.payment.base.config;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the host app's provider of the common parameters that pay requests carry. Without a
 * provider there are none, and clearing the session does nothing.
 */
public class CommonParamsManager {

    public interface ParamsProvider {
        HashMap<String, Object> getParams(Context context);

        void clearSession(Context context);
    }

    private static ParamsProvider sProvider;

    public static void setParamsProvider(ParamsProvider provider) {
        sProvider = provider;
    }

    public static HashMap<String, Object> getParams(Context context) {
        HashMap<String, Object> params = sProvider == null ? null : sProvider.getParams(context);
        return params == null ? new HashMap<String, Object>() : params;
    }

    public static void clearSession(Context context) {
        if (sProvider != null) {
            sProvider.clearSession(context);
        }
    }
}
