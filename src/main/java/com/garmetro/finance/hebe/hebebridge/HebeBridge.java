package com.garmetro.finance.hebe.hebebridge;

import android.content.Context;

import com.garmetro.finance.hebe.HebeConfig;

/**
 * Joins the SDK to the host app: keeps the application context and the app key in
 * {@link HebeConfig}, which the requests and pages read.
 */
public final class HebeBridge {

    private HebeBridge() {
    }

    public static void init(Context context, String appKey) {
        if (context != null) {
            HebeConfig.appContext = context.getApplicationContext();
        }
        HebeConfig.appKey = appKey == null ? "" : appKey;
    }
}
