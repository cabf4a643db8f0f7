/*
 * Supplies the content, button text and link for the booking info flow. Each getter passes an
 * empty string as its default, so callers see "" when nothing is configured.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 预约信息流配置
 */
public class BookingInfoFlowConfig extends BaseFeature {

    /**
     * 信息流正文
     */
    public String getContent() {
        return getConfigValue("content", "");
    }
    /**
     * 信息流按钮文案
     */
    public String getBtnText() {
        return getConfigValue("btnText", "");
    }
    /**
     * 信息流跳转链接
     */
    public String getLink() {
        return getConfigValue("link", "");
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_booking_info_flow";
    }
}
