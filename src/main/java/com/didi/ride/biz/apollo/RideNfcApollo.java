/*
 * NFC unlock configuration: a guide URL, how many times the guide shows (default 3), the first
 * bubble text and a maximum continuous scan duration (default 30).
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideNfcApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_nfc_toggle";
    }

    /**
     * 开锁方式引导
     *
     * @return
     */
    public String getGuideUrl() {
        // Falls back to an empty string when no guide URL is configured.
        return getParam("guideUrl", "");
    }

    /**
     * 引导显示次数
     *
     * @return
     */
    public int getGuideShowCount() {
        // 默认显示3次
        return getParam("guideShowCount", 3);
    }

    /**
     * 第一次引导气泡文案
     *
     * @return
     */
    public String getGuideBubbleText() {
        return getParam("guideBubbleText", "尝试最新开锁方式");
    }

    /**
     * nfc持续扫描最大时长，默认30
     *
     * @return
     */
    public int getMaxScanTime() {
        return getParam("maxScanTime", 30);
    }
}
