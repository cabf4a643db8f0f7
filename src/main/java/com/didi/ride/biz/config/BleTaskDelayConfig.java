/*
 * Gives two BLE delays read under one feature key: connect_delay with 500 as its default, and
 * task_delay with 100.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class BleTaskDelayConfig extends BaseFeature {

    public int getConnectDelay() {
        return getConfigValue("connect_delay", 500);
    }

    public int getTaskDelay() {
        return getConfigValue("task_delay", 100);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_ble_task_delay";
    }
}
