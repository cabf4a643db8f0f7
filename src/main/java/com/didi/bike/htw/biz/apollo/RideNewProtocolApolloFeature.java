/*
 * Only binds the feature name app_qj_didi_new_protocol and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideNewProtocolApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_qj_didi_new_protocol";
    }

}
