/*
 * Reports an ack upload's outcome: the next command, an auth code, invalid auth, an auth failure,
 * or a general failure.
 */
package com.didi.openble.ble.interfaces;

import com.didi.openble.ble.model.BleCmd;

public interface BleUploadAckDataResultDelegate extends BleFailureResultDelegate {

    void onSuccess(BleCmd cmd);

    void onAuthSuccess(String code);

    void onAuthInvalid();

    void onAuthFailure(int errorCode, String message);

}
