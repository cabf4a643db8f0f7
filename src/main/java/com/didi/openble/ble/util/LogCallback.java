/*
 * Callback that receives one log message with its integer level.
 */
package com.didi.openble.ble.util;

public interface LogCallback {

    void onLog(int level, String msg);
}
