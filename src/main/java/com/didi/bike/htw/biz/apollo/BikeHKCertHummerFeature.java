/*
 * Names a feature flag; all other behavior is inherited from the BikeApolloFeature base class.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeHKCertHummerFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "Hummer_Bundle_AbroadCert";
    }


}
