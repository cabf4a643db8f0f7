/*
 * Supplies a whitelist of QR code addresses from app_bike_qrcode_whitelist.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class QrcodeWhitelistConfig extends BaseFeature {

    public String[] getUrls() {
        // The entries are separated by semicolons. When unset, the result is a one-element array
        // holding "".
        return getConfigValue("urls", "").split(";");
    }

    @Override
    public String getFeatureKey() {
        return "app_bike_qrcode_whitelist";
    }
}
