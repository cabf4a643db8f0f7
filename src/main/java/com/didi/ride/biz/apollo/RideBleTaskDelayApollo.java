/*
 * Throttle delays for a direct Bluetooth connection: a connect delay defaulting to 500 and a
 * per-task delay defaulting to 100, both remotely tunable.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 用于蓝牙直连进行连接及任务执行的节流延迟
 */
public class RideBleTaskDelayApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_ble_task_delay";
    }

    public int getConnectDelay() {
        return getParam("connect_delay", 500);
    }

    public int getTaskDelay() {
        return getParam("task_delay", 100);
    }
}
