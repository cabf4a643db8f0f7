/*
 * Apollo toggle without parameters; the class just binds the feature key used for lookup.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideNewUserSimplifySearchApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "qj_new_user_simplify_search";
    }
}
