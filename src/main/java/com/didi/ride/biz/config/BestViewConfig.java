/*
 * Gives the search map best-view radius and parking-spot count, with 1000 and 5 passed as the
 * default values.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class BestViewConfig extends BaseFeature {

    public int getRangeRadius() {
        return getConfigValue("range_radius", 1000);
    }

    public int getNumParkingSpot() {
        return getConfigValue("num_parkingspot", 5);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_search_map_best_view_config";
    }
}
