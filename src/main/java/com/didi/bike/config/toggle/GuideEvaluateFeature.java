/*
 * Feature flag, keyed by its Apollo toggle, that only reports whether enabled.
 */
package com.didi.bike.config.toggle;

import com.didi.bike.config.BaseFeature;

/**
 * 是否展示引导评价的开关
 */
public class GuideEvaluateFeature extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "htw_show_guide_evaluate";
    }
}
