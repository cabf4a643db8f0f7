/*
 * Exposes Bluetooth retry settings: which lock types retry, how many times and with what timeout,
 * each with a fallback default.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeBluetoothRetryApolloFeature extends BikeApolloFeature {


    public boolean isRetryLockType(int type) {
        String content = getParam("lock_type", "");
        // An unset lock_type splits into one empty entry that matches no type, so every type
        // returns false; "3,5" matches 5, but " 5" with a space does not.
        String[] list = content.split(",");
        for (int i = 0; i < list.length; i++) {
            if (String.valueOf(type).equals(list[i])) {
                return true;
            }
        }
        return false;
    }

    public int getRetryCount() {
        return getParam("retry_count", 2).intValue();
    }

    public int getTimeout() {
        return getParam("timeout", 4000).intValue();
    }

    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_retry_policy";
    }
}
