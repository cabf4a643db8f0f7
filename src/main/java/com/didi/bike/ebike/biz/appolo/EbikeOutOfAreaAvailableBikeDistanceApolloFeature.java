/*
 * Exposes one integer parameter of a remote config under its own feature key.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeOutOfAreaAvailableBikeDistanceApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_ebike_out_of_area_available_bike_distance";
    }

    /**
     * Reads available_bike_distance, passing -1 as the fallback value.
     */
    public int distance() {
        return getParam("available_bike_distance", -1);
    }
}
