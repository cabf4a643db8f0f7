/*
 * Declares the rental API feature key and holds a static switch.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class RentalApiConfig extends BaseFeature {

    /**
     * A mutable static shared across the process. It starts false, and nothing in this class sets
     * it from the feature.
     */
    public static boolean useRentalApi = false;

    @Override
    public String getFeatureKey() {
        return "ride_use_rental_api_config_v4";
    }
}
