/*
 * Declares only the feature key for the simplified new-user search.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class NewUserSimplifySearchConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "qj_new_user_simplify_search";
    }
}
