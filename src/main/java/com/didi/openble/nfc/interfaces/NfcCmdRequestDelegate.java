/*
 * Request delegate: asks for a command, an auth command or an ack upload, each answered through
 * its own result delegate.
 */
package com.didi.openble.nfc.interfaces;

import com.didi.openble.nfc.model.NfcAck;

import java.util.List;

public interface NfcCmdRequestDelegate {

    void onRequestCmd(NfcRequestCmdResultDelegate delegate);

    void onRequestAuthCmd(NfcRequestAuthCmdResultDelegate delegate);

    void onUploadAckData(List<NfcAck> dataList, NfcUploadAckDataResultDelegate delegate);
}
