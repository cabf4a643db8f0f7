/*
 * Supplies NFC unlock guidance. The guide URL defaults to empty, the bubble text to a fixed
 * string, and the maximum scan time to 30.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class NfcToggleConfig extends BaseFeature {

    public String getGuideUrl() {
        return getConfigValue("guideUrl", "");
    }

    public String getGuideBubbleText() {
        return getConfigValue("guideBubbleText", "尝试最新开锁方式");
    }

    public int getMaxScanTime() {
        return getConfigValue("maxScanTime", 30);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_nfc_toggle";
    }
}
