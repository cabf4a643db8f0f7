/*
 * Holds the minimum Bluetooth RSSI for waiting on a location report after a scan; the default is
 * -80, so weaker signals such as -90 fall below it.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 扫到码的时候等待上报信号的配置
 */
public class RideLocationWaitReportApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_bike_scan_ble_report_location";
    }

    /**
     * 蓝牙信号最小值
     *
     * @return
     */
    public int getMinRssi() {
        return getParam("rssi", -80);
    }


}
