/*
 * Flags direct Bluetooth connection support; isSupportDirectConnectAgain reads a string parameter
 * and is true only for exactly "true".
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 用于标识是否支持直连方案
 */
public class RideBleDirectConnectApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_ble_direct_connect";
    }

    public boolean isSupportDirectConnectAgain() {
        return "true".equals(getParam("direct_connect_again", "false"));
    }
}
