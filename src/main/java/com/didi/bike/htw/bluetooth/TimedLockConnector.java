/*
 * Supplies task settings for the lock library: a connect timeout that may come from the recorded
 * timeout tally, and retry counts for the unlock and location tasks. All other tasks use the base
 * defaults.
 */
package com.didi.bike.htw.bluetooth;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.config.DefaultTaskConfig;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.BluetoothRetryPolicy;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.onecar.utils.DebugLog;

public class TimedLockConnector extends DefaultTaskConfig {
    private HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);

    /**
     * Static and shared by every instance. A construction may replace it, and each connect retry
     * in DirectConnectUnlockTask adds the configured step. Increases therefore persist into later
     * connections until pickTimeout returns a different value.
     */
    public static long connectTimeout = 12000;

    public TimedLockConnector() {
        super();
        try {
            if (config.isDynamicTime()) {
                // The current value is passed as the default, so without a qualifying tally entry
                // the timeout stays as it is, including any earlier retry increases.
                connectTimeout = BluetoothController.getInstance().getConnectTimeouts().pickTimeout(connectTimeout);
            }
            DebugLog.log("current bluetooth connect timeout -->" + connectTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getTimeout(String taskName) {
        if (TextUtils.equals("connect", taskName)) {
            return connectTimeout;
        }
        return super.getTimeout(taskName);
    }

    @Override
    public int getRetryCount(String taskName) {
        // Unlock retries come from the remote policy only when there is a current order whose lock
        // type the policy lists; otherwise the base count applies.
        if (TextUtils.equals("unlock", taskName) && OrderManager.getInstance().getCurrentOrder() != null) {
            int type = OrderManager.getInstance().getCurrentOrder().lockType;
            BluetoothRetryPolicy retryPolicy = ApolloFeatureLoader.loadFeature(BluetoothRetryPolicy.class);
            if (retryPolicy.isRetryLockType(type)) {
                return retryPolicy.getRetryCount();
            }
        } else if (TextUtils.equals("get_latlng", taskName)) {
            // The location task always gets a count of 1.
            return 1;
        }
        return super.getRetryCount(taskName);
    }
}
