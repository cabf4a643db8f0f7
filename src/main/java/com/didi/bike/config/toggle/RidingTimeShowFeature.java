/*
 * Feature flag, keyed by its Apollo toggle, that only reports whether enabled.
 */
package com.didi.bike.config.toggle;

import com.didi.bike.config.BaseFeature;

/**
 * 是否精确到秒展示行程时间的开关
 */
public class RidingTimeShowFeature extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_qj_riding_time_show_second";
    }
}
