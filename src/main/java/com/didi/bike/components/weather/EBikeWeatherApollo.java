/*
 * Supplies the feature name that BikeApolloFeature uses to gate the e-bike weather component.
 */
package com.didi.bike.components.weather;

import com.didi.bike.apollo.BikeApolloFeature;

public class EBikeWeatherApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "ebike_show_weather_component";
    }
}
