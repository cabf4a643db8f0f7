/*
 * Holds an auth command string; check() passes only when that string is neither null nor empty.
 */
package com.didi.openble.nfc.model;

import android.text.TextUtils;

public class NfcInfo {

    public String authCmd;

    public boolean check() {
        return !TextUtils.isEmpty(authCmd);
    }
}
