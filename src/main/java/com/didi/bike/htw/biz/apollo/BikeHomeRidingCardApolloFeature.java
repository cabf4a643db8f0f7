/*
 * Configures the in-ride home card: it is shown only when enable is 1, and its jump and image URLs
 * default to empty text.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 说明：骑行中卡片配置
 */

public class BikeHomeRidingCardApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_home_riding_card_config";
    }

    public String getJumpUrl() {
        return getParam("jumpUrl", "");
    }

    public String getImageUrl() {
        return getParam("imgUrl", "");
    }

    public boolean showRidingCard() {
        return 1 == getParam("enable", 0);
    }
}
