/*
 * Asks the lock for its position with a LatLngMode that carries the session key. It parses the
 * coordinates out of the hex reply into the lock's fields and then finishes through
 * retryAfterDelay.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.LatLngMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.CoordinateUtils;

/**
 * 获取锁GPS坐标（在hex中嵌入的那种，可以解析坐标）
 */
public class GetLatLngTask extends BaseLockTask {


    public GetLatLngTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        // Replies that do not start with "0529" belong to other commands and are ignored.
        if (TextUtils.isEmpty(response) || !response.startsWith("0529")) {
            return;
        }
        if (response.startsWith("052900")) {
            //未获取到锁GPS坐标

            fail(LockException.lockReturnedZeroLatLng);
            return;
        }

        // These two hex characters are parsed as decimal, so "01" gives 1, while a digit such as
        // "0A" throws and the base listener drops the reply.
        int state = Integer.parseInt(response.substring(4, 6));
        // Both values are eight hex digits scaled by 1e6. For example, "01C9C380" is 30000000 and
        // is stored as 30.0 before convertCoordinate replaces both values.
        int latInt = Integer.parseInt(response.substring(8, 16), 16);
        int lngInt = Integer.parseInt(response.substring(18, 26), 16);
        lock.state = state;

        lock.latitude = latInt / 1e6;
        lock.longitude = lngInt / 1e6;
        double[] latLng = CoordinateUtils.convertCoordinate(lock.latitude, lock.longitude);
        lock.latitude = latLng[0];
        lock.longitude = latLng[1];
        retryAfterDelay();
    }

    @Override
    protected BaseMode scheduleTimeout() {
        BaseMode mode = new LatLngMode();
        mode.setSessionKey(lock.getSessionKey());
        return mode;
    }

    @Override
    public String getTaskName() {
        return "get_latlng";
    }
}
