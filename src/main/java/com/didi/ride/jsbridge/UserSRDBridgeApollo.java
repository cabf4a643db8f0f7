/*
 * Names the remote feature SRDBridgeManager checks before using the shared bridge.
 */
package com.didi.ride.jsbridge;

import com.didi.bike.apollo.BikeApolloFeature;

public class UserSRDBridgeApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_use_common_bridge";
    }
}
