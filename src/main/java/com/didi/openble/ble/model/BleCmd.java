package com.didi.openble.ble.model;

import android.text.TextUtils;

/**
 * A command that the server sends down for the device.
 */
public class BleCmd {
    public String cmd;

    public boolean check() {
        return !TextUtils.isEmpty(cmd);
    }
}
