/*
 * Holds the scan-connect strategy: a scan time defaulting to 20000, and a cut-off test against a
 * given scan time.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeScanConnectApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "bike_bluetooth_scan_connect_stragety";
    }

    public int scanTime() {
        return getParam("scan_time", 20000);
    }

    /**
     * Returns true while stop_connect_time, default 4000, exceeds scanTime, so 3000 gives true and
     * 4000 or more gives false.
     */
    public boolean needStopConnect(long scanTime) {
        int max = getParam("stop_connect_time", 4000);
        return max > scanTime;
    }
}
