/*
 * Only binds the feature name app_hm_hk_auth_beatles_toggle and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeHKCertBeatlesFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_hk_auth_beatles_toggle";
    }
}
