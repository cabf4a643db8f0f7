/*
 * Gives the return-scan maximum scan time and valid time, with defaults 3 and 60.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 还车扫码开关配置类
 */
public class ReturnScanConfig extends BaseFeature {

    public int getMaxScanTime() {
        return getConfigValue("maxScanTime", 3);
    }

    public int getValidTime() {
        return getConfigValue("validTime", 60);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_bike_return_scan_toggle";
    }

}
