/*
 * Feature switch whose key selects the setting that enables the weather component for bikes.
 */
package com.didi.bike.components.weather;

import com.didi.bike.config.BaseFeature;

public class BikeWeatherConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "bike_show_weather_component";
    }
}
