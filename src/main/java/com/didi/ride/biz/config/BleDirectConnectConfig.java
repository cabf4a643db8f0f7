/*
 * Reads whether a BLE direct connection should be tried again, stored as a string setting.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class BleDirectConnectConfig extends BaseFeature {

    public boolean isDirectConnectAgain() {
        // Only the exact string "true" enables it; any other value, including null, gives false.
        return "true".equals(getConfigValue("direct_connect_again", "false"));
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_ble_direct_connect";
    }
}
