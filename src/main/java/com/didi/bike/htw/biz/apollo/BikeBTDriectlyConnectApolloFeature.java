/*
 * Names a feature flag; all other behavior is inherited from the BikeApolloFeature base class.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeBTDriectlyConnectApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_directly_connect";
    }
}
