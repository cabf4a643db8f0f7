/*
 * Gives the guide popup count for a scene.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 引导弹窗
 */
public class GuidePopupConfig extends BaseFeature {

    public int getGuidePopupCount(int scene) {
        // Two scene ids read their own keys, both with 15 as the default. Scene 157583 reads
        // growthSystem, and scene 157575 reads personalRecommendation. Any other scene returns 15
        // without reading config.
        switch (scene) {
            // 成长体系场景
            case 157583:
                return getConfigValue("growthSystem", 15);
            // 个性化推荐场景
            case 157575:
                return getConfigValue("personalRecommendation", 15);
            default:
                return 15;
        }

    }


    @Override
    public String getFeatureKey() {
        return "app_hm_show_guide_popup";
    }
}
