/*
 * Supplies the switch key "ebike_hubble_show" to the shared bike Apollo feature base class.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 控制电单车Hubble展示开关
 */
public class EbikeHubbleApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "ebike_hubble_show";
    }
}
