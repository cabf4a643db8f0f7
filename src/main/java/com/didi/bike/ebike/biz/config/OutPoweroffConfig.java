/*
 * Feature toggle bound to "app_ebike_out_poweroff_show_ebike". It adds nothing beyond BaseFeature.
 */
package com.didi.bike.ebike.biz.config;

import com.didi.bike.config.BaseFeature;

public class OutPoweroffConfig extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "app_ebike_out_poweroff_show_ebike";
    }
}
