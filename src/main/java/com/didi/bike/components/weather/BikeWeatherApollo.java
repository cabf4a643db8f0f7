/*
 * Supplies the feature name that BikeApolloFeature uses to gate the bike weather component.
 */
package com.didi.bike.components.weather;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeWeatherApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "bike_show_weather_component";
    }
}
