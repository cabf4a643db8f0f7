/*
 * Declares only the feature key for new-user destination search.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class NewUserDestinationSearchConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_hm_new_user_destination_search";
    }
}
