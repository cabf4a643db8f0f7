/*
 * One check that decides whether a scanned tag belongs to the target device.
 */
package com.didi.openble.nfc.device.match;

import com.didi.openble.nfc.model.NfcTag;

public interface NfcTagMatch {

    boolean isTagMatched(NfcTag nfcTag);

}
