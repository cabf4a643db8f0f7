/*
 * Failure callback with an integer code and a message, extended by the three result delegates.
 */
package com.didi.openble.nfc.interfaces;

public interface NfcFailureResultDelegate {

    void onFailure(int errCode, String errMsg);
}
