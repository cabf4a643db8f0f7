/*
 * Bluetooth task policy that overrides two defaults. It uses a shared connect timeout for
 * "connect" requests. It also sets a retry count for "unlock" when a feature flag covers the
 * current order's lock type, and a single retry for "get_latlng". Every other request falls
 * through to DefaultTaskPolicy.
 */
package com.didi.bike.htw.bluetooth;

import android.text.TextUtils;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.lockkit.policy.DefaultTaskPolicy;
import com.didi.bike.htw.biz.apollo.BikeBleOptimize;
import com.didi.bike.htw.biz.apollo.BikeBluetoothRetryApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.onecar.utils.LogUtil;

public class HTWBluetoothRetryPolicy extends DefaultTaskPolicy {

    private BikeBleOptimize optimize;
    //连接超时时间默认12s
    public static long connectTimeout = 12000;

    /**
     * connectTimeout is static, so each new policy may overwrite it, and its current value is the
     * fallback passed to getMaxCountTime. Without a frequent bucket, the previous value is kept.
     */
    public HTWBluetoothRetryPolicy() {
        optimize = BikeApollo.getFeature(BikeBleOptimize.class);
        try {
            if (optimize.supportDynamicConnectTimeout()) {
                HTWBleLockManager lockManager = HTWBleLockManager.getInstance();
                // Any exception here is caught and printed, leaving connectTimeout unchanged.
                connectTimeout = lockManager.getTimeConfig().getMaxCountTime(connectTimeout);
            }
            LogUtil.d("current bluetooth connect timeout -->" + connectTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getTimeout(String request) {
        //如果是连接 连接超时时间取决于apollo实验
        if (TextUtils.equals("connect", request)) {
            // All policy instances return the same static value for "connect".
            return connectTimeout;
        }
        return super.getTimeout(request);
    }

    @Override
    public int getRetryCount(String request) {
        // The feature's retry count is used only when an order exists and its lock type is
        // supported; otherwise the default count applies.
        if (TextUtils.equals("unlock", request)) {
            if (BikeOrderManager.getInstance().getCurrentOrder() != null) {
                int lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;

                BikeBluetoothRetryApolloFeature apolloFeature = BikeApollo.getFeature(BikeBluetoothRetryApolloFeature.class);
                if (apolloFeature.isSupportLockType(lockType)) {
                    return apolloFeature.getRetryCount();
                }
            }
        } else if (TextUtils.equals("get_latlng", request)) {
            // Location reads get one retry regardless of order or feature state.
            return 1;
        }
        return super.getRetryCount(request);
    }
}
