/*
 * Supplies the jump address and image address for the home riding card from
 * app_htw_home_riding_card_config.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class HomeRidingCardConfig extends BaseFeature {

    public String getJumpUrl() {
        // Both getters return an empty string when the item is unset.
        return getConfigValue("jumpUrl", "");
    }

    public String getImgUrl() {
        return getConfigValue("imgUrl", "");
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_home_riding_card_config";
    }
}
