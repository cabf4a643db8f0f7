/*
 * Feature under bike_bluetooth_scan_connect_stragety that exposes the scan time.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class BluetoothScanConnectConfig extends BaseFeature {

    public int getScanTime() {
        // scan_time defaults to 20000.
        return getConfigValue("scan_time", 20000);
    }

    @Override
    public String getFeatureKey() {
        return "bike_bluetooth_scan_connect_stragety";
    }
}
