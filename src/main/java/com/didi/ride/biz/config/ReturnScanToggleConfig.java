/*
 * Has the same getters and defaults as ReturnScanConfig but reads them under a different feature
 * key.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class ReturnScanToggleConfig extends BaseFeature {

    public int getMaxScanTime() {
        return getConfigValue("maxScanTime", 3);
    }

    public int getValidTime() {
        return getConfigValue("validTime", 60);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_return_scan_toggle";
    }
}
