/*
 * Parameterless Apollo toggle; only the feature key it is fetched by is declared.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideNewUserDestinationSearchApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_new_user_destination_search";
    }


}
