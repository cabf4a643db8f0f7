/*
 * Declares only the feature key controlling whether "cannot end service" is shown.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 是否展示不能结束服务
 */
public class CannotEndServiceConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_htw_show_can_not_end_service";
    }
}
