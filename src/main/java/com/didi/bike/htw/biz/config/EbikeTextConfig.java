/*
 * Gives e-bike display texts from ebike_dynamic_text_config, each with a fallback for when the
 * item is unset.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 电单车的文案配置
 */
public class EbikeTextConfig extends BaseFeature {

    /**
     * The fallback is supplied by the caller, as it is for the notice-default and nearby-recommend
     * getters.
     */
    public String getTmpLockBikeTitle(String defaultValue ) {
        return getConfigValue("tmp_lock_bike_title", defaultValue);
    }

    public String getFirstUnlockNoticeTitle() {
        // Only these three first-unlock getters carry built-in fallbacks.
        return getConfigValue("new_user_search_notice_title_v2", "首次开锁前 请确认目的地是否有停车点");
    }

    public String getFirstUnlockNoticeDesc() {
        return getConfigValue("new_user_search_notice_desc_v2", "电单车需要定点还车，还车时，请将车停到P点底部的灰色区域");
    }

    public String getFirstUnlockNoticeImgUrl() {
        // The fallback here is a fixed image address.
        return getConfigValue("new_user_search_notice_imgUrl","https://images.example/static/img/UYlYZU28Vp1574932765094.png");
    }

    public String getNoticeDefaultTitle(String defaultTitle) {
        return getConfigValue("new_user_search_notice_default_title", defaultTitle);
    }

    public String getNoticeDefaultContent(String defaultContent) {
        return getConfigValue("new_user_search_notice_default_content", defaultContent);
    }

    public String getNearbyRecommendText(String defaultText) {
        return getConfigValue("nearby_ebike_recommend_text", defaultText);
    }

    @Override
    public String getFeatureKey() {
        return "ebike_dynamic_text_config";
    }
}
