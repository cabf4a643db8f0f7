/*
 * Two on/off flags for lock status while in service, from app_htw_inservice_lock_status.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class InServiceLockStatusConfig extends BaseFeature {

    public boolean isBroadcast() {
        // Each flag is on only when its value is the exact string "true".
        return "true".equals(getConfigValue("broadcast", "false"));
    }

    public boolean isKeepalive() {
        return "true".equals(getConfigValue("keepalive", "false"));
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_inservice_lock_status";
    }
}
