/*
 * Supplies the delay for retrying the lock confirmation, from app_hm_ebike_retry_lock_confirm.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class RetryLockConfirmConfig extends BaseFeature {

    public int getDelay() {
        // delay defaults to 1500.
        return getConfigValue("delay", 1500);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_ebike_retry_lock_confirm";
    }
}
