/*
 * Declares only the feature key for using open Bluetooth.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class OpenBluetoothConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_htw_should_use_open_bluetooth";
    }
}
