/*
 * Exposes one Apollo toggle as a feature name plus a static check that reads that toggle directly
 * and treats a missing toggle as off.
 */
package com.didi.ride.dimina.apollo;

import com.didi.bike.apollo.BikeApolloFeature;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * app预下载小程序k-v
 */
public class PreDownloadApolloFeature  extends BikeApolloFeature {
    private static final String KEY = "qj_dimina_use_pre_downLoad";

    @Override
    public String getFeatureName() {
        return KEY;
    }

    public static boolean isEnable() {
        return Apollo.getToggle(KEY, false).allow();
    }
}
