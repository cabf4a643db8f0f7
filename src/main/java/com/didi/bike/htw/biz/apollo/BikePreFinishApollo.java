/*
 * Names a feature flag; all other behavior is inherited from the BikeApolloFeature base class.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikePreFinishApollo extends BikeApolloFeature {


    @Override
    public String getFeatureName() {
        return "bike_finishorder_bluegogoLock_updatelocation";
    }
}
