/*
 * Feature toggle with the key android_htw_back_no_response and no accessors of its own.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class BackNoResponseConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "android_htw_back_no_response";
    }
}
