package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * Only the feature key is used; callers read the on/off switch alone.
 */
public class ForceLocationServiceConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_htw_force_location_service";
    }
}
