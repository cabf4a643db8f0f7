/*
 * Maps this BikeApolloFeature subclass to the Apollo key app_htw_check_scan_error and adds nothing
 * else.
 */
package com.didi.bike.readyunlock.apollo;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTWRestartBleApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_check_scan_error";
    }
}
