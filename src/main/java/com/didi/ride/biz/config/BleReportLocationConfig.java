/*
 * Gives the rssi threshold for reporting location from a BLE scan, with -80 as the default.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class BleReportLocationConfig extends BaseFeature {

    public int getRssi() {
        return getConfigValue("rssi", -80);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_bike_scan_ble_report_location";
    }
}
