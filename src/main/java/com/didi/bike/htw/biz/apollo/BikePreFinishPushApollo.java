/*
 * Only binds the feature name bike_socket_command_updatelocation and adds no parameters of its
 * own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikePreFinishPushApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "bike_socket_command_updatelocation";
    }
}
