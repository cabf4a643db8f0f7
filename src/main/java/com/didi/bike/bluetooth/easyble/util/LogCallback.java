/*
 * Receives each BleLogHelper message together with its android.util.Log level constant.
 */
package com.didi.bike.bluetooth.easyble.util;

public interface LogCallback {
    public void onLogReceived(int type, String logMessage);
}
