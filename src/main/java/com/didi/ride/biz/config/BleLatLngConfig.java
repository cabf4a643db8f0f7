/*
 * Declares only a feature key and relies on BaseFeature for everything else.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class BleLatLngConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_hm_ble_get_lat_lng_in_ble_beacon";
    }
}
