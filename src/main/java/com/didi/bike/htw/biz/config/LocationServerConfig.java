/*
 * Location settings from bike_location_server_config. Enabling this feature also adds the
 * location-accuracy step when an order is closed.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class LocationServerConfig extends BaseFeature {

    public int getOnceMaxDuration() {
        // onceMaxDuration defaults to 3 and horizontalAccuracy to 20.
        return getConfigValue("onceMaxDuration", 3);
    }


    public int getHorizontalAccuracy() {
        return getConfigValue("horizontalAccuracy", 20);
    }

    @Override
    public String getFeatureKey() {
        return "bike_location_server_config";
    }
}
