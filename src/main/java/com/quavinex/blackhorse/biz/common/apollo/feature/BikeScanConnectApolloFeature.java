/*
 * Supplies a scan time and a threshold test on a connect duration.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeScanConnectApolloFeature extends BikeApolloFeature{


    @Override
    public String getFeatureName() {
        return "bike_bluetooth_scan_connect_stragety";
    }

    public int getScanTime() {
        return getParam("scan_time", 20000).intValue();
    }

    public boolean shouldStopConnect(long duration) {
        // True when the duration is below stop_connect_time: with the default of 4000, 3000 gives
        // true and 4000 gives false.
        return getParam("stop_connect_time", 4000).intValue() > duration;
    }

}
