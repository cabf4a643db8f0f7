/*
 * Ack upload result: success may carry a further NfcCmd, or it reports auth success, invalid auth
 * or auth failure, besides plain failure.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.model.NfcCmd;

public interface NfcUploadAckDataResultDelegate extends NfcFailureResultDelegate {

    void onSuccess(NfcCmd cmdModel);

    void onAuthSuccess();

    void onAuthInvalid();

    void onAuthFailure(int errCode, String errMsg);
}
