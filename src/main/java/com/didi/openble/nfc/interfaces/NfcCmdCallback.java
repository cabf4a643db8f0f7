/*
 * Callback that receives an NfcResult when a command succeeds or fails.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.constant.NfcResult;

public interface NfcCmdCallback {

    void onSuccess(NfcResult result);

    void onFailure(NfcResult result);
}
