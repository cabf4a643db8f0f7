/*
 * Supplies built-in values in milliseconds, keyed by task name: timeouts are 8000 for connect,
 * 4000 for sync_time, tbit, ack and communication, 5000 for lock, unlock and notify, and 10000
 * otherwise. Retries are 3 for connect, 0 for direct_connect and 2 otherwise.
 */
package com.didi.bike.bluetooth.lockkit.config;

import com.didi.bike.bluetooth.easyble.util.ConfigUtil;

public class DefaultTaskConfig implements TaskConfig {
    @Override
    public long getTimeout(String taskName) {
        switch (taskName) {
            case "connect":
                return 8000;
            case "sync_time":
            case "tbit":
            case "ack":
            case "communication":
                return 4000;
            case "lock":
            case "unlock":
            case "notify":
                return 5000;
            default:
                return 10000;
        }
    }

    @Override
    public int getRetryCount(String taskName) {
        switch (taskName) {
            case "connect":
                return 3;
            case "direct_connect":
                return 0;
            default:
                return 2;
        }
    }

    @Override
    public long getTaskDelay(String taskName) {
        // The delay is 0 for communication_infinite. connect and direct_connect use the remote
        // connect_delay (default 500), and all others use task_delay (default 100).
        if ("communication_infinite".equals(taskName)) {
            return 0;
        } else if (!"direct_connect".equals(taskName) && !"connect".equals(taskName)) {
            return ConfigUtil.getInt("app_hm_ble_task_delay", "task_delay", 100);
        } else {
            return ConfigUtil.getInt("app_hm_ble_task_delay", "connect_delay", 500);
        }
    }
}
