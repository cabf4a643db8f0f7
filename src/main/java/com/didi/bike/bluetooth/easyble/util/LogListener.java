/*
 * Receives each line BleLogger emits, with its android.util.Log priority.
 */
package com.didi.bike.bluetooth.easyble.util;

public interface LogListener {
    void onLog(int logLevel, String log);
}
