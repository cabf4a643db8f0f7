package com.didi.openble.nfc.model;

import android.text.TextUtils;

/**
 * A command that the server sends down for the NFC device.
 */
public class NfcCmd {
    public String cmd;

    public boolean check() {
        return !TextUtils.isEmpty(cmd);
    }
}
