package com.didi.openble.nfc.interfaces;

/**
 * Result callback with no payload: one method for success, one for failure.
 */
public interface NfcConnectCallback {

    void onSuccess();

    void onFailure();
}
