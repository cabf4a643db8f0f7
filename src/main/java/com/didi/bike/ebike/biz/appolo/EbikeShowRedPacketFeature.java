/*
 * Binds a remotely configured switch to the key app_ebike_show_paid_gift.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeShowRedPacketFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_ebike_show_paid_gift";
    }
}
