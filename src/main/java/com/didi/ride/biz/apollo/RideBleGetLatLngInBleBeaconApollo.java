/*
 * Parameterless Apollo toggle; only its feature key is declared, and the rest comes from the base
 * class.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 用于标识是否在蓝牙信标中获取经纬度
 */
public class RideBleGetLatLngInBleBeaconApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_ble_get_lat_lng_in_ble_beacon";
    }
}
