/*
 * Gives the remote switch app_ebike_inner_orderrecover a different starting value from its sibling
 * switches.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeInnerRecoveryFeature extends BikeApolloFeature {

    /**
     * Sets the inherited allow flag to true on construction, which no other switch in this package
     * does.
     */
    public EbikeInnerRecoveryFeature() {
        allow = true;
    }

    @Override
    public String getFeatureName() {
        return "app_ebike_inner_orderrecover";
    }
}
