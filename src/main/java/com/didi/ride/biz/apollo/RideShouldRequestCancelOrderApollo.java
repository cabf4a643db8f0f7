/*
 * Parameterless Apollo toggle; the subclass only names the feature key to query.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShouldRequestCancelOrderApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_should_request_cancel_order";
    }
}
