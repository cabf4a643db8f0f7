/*
 * Receives incoming hex commands; true from a high-priority listener skips low-priority ones.
 */
package com.didi.openble.ble.data;

public interface BleDataListener {
    boolean onHandleReceivedData(String data);
}
