/*
 * Declares only the feature key for the pre-connect toggle.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class PreConnectToggleConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_hm_pre_connect_toggle";
    }
}
