/*
 * Reads the broadcast and keepalive switches, each true only when its parameter is exactly "true";
 * ScanStrategy uses keepalive to choose between quitting test mode and disconnecting.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeLockCheckApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_inservice_lock_status";
    }

    public boolean isBroadcast() {
        return "true".equals(getParam("broadcast", "false"));
    }

    public boolean isKeepAlive() {
        return "true".equals( getParam("keepalive", "false"));
    }
}
