/*
 * Remotely configurable UI strings: the member level label, the booking timeout notice and the
 * no-bookable-vehicles text, each with a hardcoded fallback.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 字符串配置
 * <p>
 * 等级文案配置
 */
public class RideStringConfigApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_string_config";
    }

    public String getMemberText() {
        // The parameter key differs from the method name: the label is read from
        // "greenOrangeLevel".
        return getParam("greenOrangeLevel", "会员等级");
    }

    public String getBookTimeoutText() {
        return getParam("bookTimeoutText", "很抱歉，您的预约单已超时自动取消，预约取消产生的费用不能使用卡券抵扣");
    }

    public String getNoBookableVehiclesText() {
        return getParam("noBookableVehiclesText", "附近暂无可预约车辆");
    }
}
