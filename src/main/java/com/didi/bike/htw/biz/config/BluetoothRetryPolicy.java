/*
 * Reads the lock types that should be retried and the retry count from the feature
 * app_htw_bluetooth_retry_policy.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 重试策略相关配置，包括lockType和retry_count
 */
public class BluetoothRetryPolicy extends BaseFeature {

    /**
     * lock_type is split on commas and each part is compared as an exact string. With "3,7",
     * lockType 7 matches, but " 7" would not. An empty setting yields only "", which matches no
     * number.
     */
    public boolean isRetryLockType(int lockType) {
        String lockTypes = getConfigValue("lock_type", "");
        String[] types = lockTypes.split(",");
        for (int i = 0; i < types.length; i ++) {
            if (String.valueOf(lockType).equals(types[i])) {
                return true;
            }
        }
        return false;
    }

    public int getRetryCount() {
        // Defaults to 2 retries when retry_count is unset.
        return getConfigValue("retry_count", 2);
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_bluetooth_retry_policy";
    }
}
