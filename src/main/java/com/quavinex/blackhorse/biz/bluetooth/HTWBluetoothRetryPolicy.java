/*
 * Adjusts the lock kit's default task policy: a connect timeout that can be tuned from recorded
 * connect times, extra unlock retries for configured lock types, one retry for location reads, and
 * fixed task delays. Commands these methods do not handle fall back to DefaultTaskPolicy, except
 * in getTaskDelay.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.policy.DefaultTaskPolicy;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.onecar.utils.LogUtil;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBleOptimize;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBluetoothRetryApolloFeature;

public class HTWBluetoothRetryPolicy extends DefaultTaskPolicy {

    /**
     * Static, so a tuned value outlives each instance. Every new policy passes the current value,
     * starting at 12 * 1000, to getBestTimeout as its default.
     */
    public static long connectTimeout = 12 * 1000;
    private BikeBleOptimize bleOptimize;

    public HTWBluetoothRetryPolicy() {
        bleOptimize = BikeApollo.getFeature(BikeBleOptimize.class);
        try {
            if (bleOptimize.isDynamicTime()) {
                connectTimeout = HTWBleLockManager.getInstance().getConnectTimeConfig().getBestTimeout(connectTimeout);
            }
            LogUtil.i("current bluetooth connect timeout -->" + connectTimeout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getTimeout(String command) {
        if (TextUtils.equals("connect", command)) {
            return connectTimeout;
        }
        return super.getTimeout(command);
    }


    @Override
    public int getRetryCount(String command) {
        // Unlock retries change only when an order exists and its lock type is on the feature's
        // retry list; otherwise the parent count applies.
        if (TextUtils.equals("unlock", command)) {
            if (BikeOrderManager.getInstance().getCurrentOrder() != null) {
                int lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;
                BikeBluetoothRetryApolloFeature feature = BikeApollo.getFeature(BikeBluetoothRetryApolloFeature.class);
                if (feature.isRetryLockType(lockType)) {
                    return feature.getRetryCount();
                }
            }
        } else if (TextUtils.equals("get_latlng", command)) {
            return 1;
        }
        return super.getRetryCount(command);
    }

    @Override
    public long getTaskDelay(String command) {
        if (TextUtils.equals(command, "connect")) {
            return 500;
        }
        // Every other command gets 100, never the parent's delay.
        return 100;
    }
}
