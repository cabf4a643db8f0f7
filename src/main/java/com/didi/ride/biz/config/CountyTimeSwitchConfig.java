/*
 * Gives a timeout and a distance for county switching.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class CountyTimeSwitchConfig extends BaseFeature {
    public long getTimeoutMillis() {
        // The setting is in minutes and is turned into milliseconds: the default 5 becomes 5 × 60
        // × 1000 = 300000.
        return getConfigValue("time", 5) * 60 * 1000;
    }

    public long getDistance() {
        // The default is 2000.
        return getConfigValue("distance", 2000);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_countyId_time_switch";
    }
}
