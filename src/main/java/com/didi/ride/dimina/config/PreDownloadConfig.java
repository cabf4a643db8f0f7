/*
 * Reports whether bundle pre-download is on by reading the qj_dimina_use_pre_downLoad toggle
 * directly, off by default; initDimina consults it.
 */
package com.didi.ride.dimina.config;

import com.didi.bike.config.BaseFeature;
import com.didichuxing.apollo.sdk.Apollo;

public class PreDownloadConfig extends BaseFeature {
    public static boolean isPreDownloadEnabled() {
        return Apollo.getToggle("qj_dimina_use_pre_downLoad", false).isAllowed();
    }

    @Override
    public String getFeatureKey() {
        return "qj_dimina_use_pre_downLoad";
    }
}
