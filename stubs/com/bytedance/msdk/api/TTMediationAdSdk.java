// Stand-in for the ad mediation SDK (ads are a host service that is not rebuilt): it keeps the
// configuration it is initialised with and serves no ads.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {
    private static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }
}
