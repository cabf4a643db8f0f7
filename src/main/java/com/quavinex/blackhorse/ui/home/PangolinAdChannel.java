/*
 * Declares a BaseFeature identified by the key that getFeatureKey returns.
 */
package com.quavinex.blackhorse.ui.home;

import com.didi.bike.config.BaseFeature;

public class PangolinAdChannel extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_hm_pangolin_bytedance";
    }
}
