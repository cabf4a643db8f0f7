/*
 * Feature switch whose key selects the setting that enables the weather component for e-bikes.
 */
package com.didi.bike.components.weather;

import com.didi.bike.config.BaseFeature;

public class EBikeWeatherConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "ebike_show_weather_component";
    }
}
