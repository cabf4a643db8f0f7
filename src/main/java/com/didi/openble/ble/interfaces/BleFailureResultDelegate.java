/*
 * Shared failure callback that the result delegates extend: an error number plus a message.
 */
package com.didi.openble.ble.interfaces;

public interface BleFailureResultDelegate {

    void onFailure(int errno, String message);

}
