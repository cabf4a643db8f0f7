/*
 * Callback that gives String response data on success, or an NfcResult on failure.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.constant.NfcResult;

public interface NfcIOCallback {

    void onSuccess(String resData);

    void onFailure(NfcResult result);
}
