/*
 * Command request result: success yields an NfcCmd, failure a code and message.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.model.NfcCmd;

public interface NfcRequestCmdResultDelegate extends NfcFailureResultDelegate {

    void onSuccess(NfcCmd cmdModel);
}
