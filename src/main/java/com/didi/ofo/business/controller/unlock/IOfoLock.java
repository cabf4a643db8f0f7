/*
 * Describes a lock: its auth and unlock command strings, device matching, and a status-byte check.
 */
package com.didi.ofo.business.controller.unlock;

import android.bluetooth.BluetoothDevice;

public interface IOfoLock {

    public String getAuthCommand();

    boolean matchesDevice(BluetoothDevice device);

    boolean isStatusOk(byte status);

    public String getUnlockCommand();
}
