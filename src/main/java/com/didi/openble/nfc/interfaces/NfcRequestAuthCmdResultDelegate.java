/*
 * Auth-command request result: success yields an NfcInfo, failure a code and message.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.model.NfcInfo;

public interface NfcRequestAuthCmdResultDelegate extends NfcFailureResultDelegate {

    void onSuccess(NfcInfo info);
}
