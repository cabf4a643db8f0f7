/*
 * Apollo toggle with no parameter getters, defined solely by its feature key.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShouldUseOpenBluetoothApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_should_use_open_bluetooth";
    }

}
