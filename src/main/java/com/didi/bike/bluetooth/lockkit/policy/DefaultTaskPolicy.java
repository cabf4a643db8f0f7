/*
 * Default TaskPolicy that maps task names to fixed timeouts, retry counts and start delays, with
 * fallbacks for names it does not list.
 */
package com.didi.bike.bluetooth.lockkit.policy;

import com.didi.bike.bluetooth.easyble.util.ApolloUtil;

public class DefaultTaskPolicy implements TaskPolicy {

    @Override
    public long getTimeout(String taskName) {
        // Names without a case fall through to 10000; communication and ack share 4000.
        switch (taskName) {
            case "connect":
                return 8000;
            case "lock":
                return 5000;
            case "unlock":
                return 5000;
            case "sync_time":
                return 4000;
            case "tbit":
                return 4000;
            case "communication":
            case "ack":
                return 4000;
            case "notify":
                return 5000;
        }
        return 10000;
    }

    @Override
    public int getRetryCount(String taskName) {
        int count;
        switch (taskName) {
            case "direct_connect":
                count = 0;
                break;
            case "connect":
                count = 1;
                break;
            case "unlock":
                count = 2;
                break;
            case "tbit":
                count = 5;
                break;
            case "ack":
                count = 6;
                break;
            case "notify":
                count = 7;
                break;
            case "communication":
                count = 4;
                break;
            case "lock":
                count = 3;
                break;
            default:
                count = -1;
                break;
        }
        // The switch value only selects among three results: 0 gives 0, 1 gives 3, and anything
        // else gives 2. So direct_connect gets 0, connect gets 3, and unlock, lock, tbit, notify
        // and unknown names (-1) all get 2.
        return count == 0 ? 0 : count == 1 ? 3 : 2;
    }

    @Override
    public long getTaskDelay(String taskName) {
        if ("communication_infinite".equals(taskName)) {
            return 0;
        }
        if ("direct_connect".equals(taskName) || "connect".equals(taskName)) {
            // Connect-type tasks read connect_delay from the app_hm_ble_task_delay config, passing
            // 500 as the default; other tasks read task_delay with 100.
            return ApolloUtil.getParam("app_hm_ble_task_delay", "connect_delay", 500);
        }
        return ApolloUtil.getParam("app_hm_ble_task_delay", "task_delay", 100);
    }
}
