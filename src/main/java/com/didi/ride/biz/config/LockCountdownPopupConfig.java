/*
 * Supplies the title, subtitle, content and education image URL for the countdown popup shown when
 * returning a car by Bluetooth spike. Its defaults are fixed strings, not resources.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class LockCountdownPopupConfig extends BaseFeature {

    public String getTitle() {
        // The braces are part of the default string and are returned unchanged.
        return getConfigValue("title", "{您可以手动关锁结束行程}");
    }

    /**
     * Empty unless configured.
     */
    public String getSubTitle() {
        return getConfigValue("subTitle", "");
    }

    public String getContent() {
        return getConfigValue("content", "您已在停车点，请在计时结束前手动关闭车锁；计时结束后未关锁，订单将继续计费");
    }

    public String getEduImageUrl() {
        return getConfigValue("eduImageUrl", "https://cdn.example/static/starimg/img/VctoVrVuLv1635132547250.png");
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_bluetooth_spike_return_countdown_popup";
    }
}
