/*
 * Supplies two booking texts, the timeout notice and the no-bookable-vehicle notice. Each getter
 * passes a built-in Chinese string as its default, so the text is never empty unless configured
 * that way.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 预约车文案配置类
 */
public class BookingTextConfig extends BaseFeature {

    /**
     * 预约超时文案
     */
    public String getBookTimeoutText() {
        return getConfigValue("bookTimeoutText", "很抱歉，您的预约单已超时自动取消，预约取消产生的费用不能使用卡券抵扣");
    }

    /**
     * 无预约车文案
     */
    public String getNoBookableVehiclesText() {
        return getConfigValue("noBookableVehiclesText", "附近暂无可预约车辆");
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_string_config";
    }
}
