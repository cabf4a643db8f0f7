package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BatteryMode;

/**
 * 查询电量：reply 020201 followed by the level byte, as request.GetBatteryRequest reads it.
 */
public class QueryBatteryTask extends BaseLockTask {
    private BaseMode mode = new BatteryMode();

    public QueryBatteryTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected BaseMode scheduleTimeout() {
        mode.setSessionKey(lock.getSessionKey());
        return mode;
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        if (response != null && response.startsWith("020201") && response.length() >= 8) {
            lock.getLockState().battery = Integer.parseInt(response.substring(6, 8), 16);
            retryAfterDelay();
        }
    }

    @Override
    public String getTaskName() {
        return "query_battery";
    }
}
