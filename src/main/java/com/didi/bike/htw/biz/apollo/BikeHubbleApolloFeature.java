/*
 * Only binds the feature name bike_hubble_show, with no parameters.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeHubbleApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "bike_hubble_show";
    }
}
