/*
 * Gives the Bluetooth retry policy: the lock types it covers, a retry count defaulting to 2, and a
 * timeout defaulting to 4000.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeBluetoothRetryApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_retry_policy";
    }

    /**
     * Lock types are matched as exact comma-separated text, so "1,2" covers type 2 but "1, 2" does
     * not.
     */
    public boolean isSupportLockType(int type) {
        String lockTypeListStr = getParam("lock_type", "");
        String lockTypes[] = lockTypeListStr.split(",");
        for (int i = 0; i < lockTypes.length; i++) {
            if (String.valueOf(type).equals(lockTypes[i])) {
                return true;
            }
        }

        return false;
    }

    public int getRetryCount() {
        return getParam("retry_count", 2);
    }

    public int getTimeout() {
        return getParam("timeout", 2000 * 2);
    }

}
