/*
 * Declares only a feature key; BaseFeature supplies the rest.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class GoldenToggleConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_bike_gloden_toggle";
    }
}
