package com.didi.openble.ble.model;

import android.text.TextUtils;

import java.util.List;

/**
 * How to talk to a device, as the server hands it out: its GATT service and characteristics, and
 * the command that authenticates the connection.
 */
public class BleInfo {
    public List<String> bluetoothServiceUUIDs;
    public String bluetoothReadUUID;
    public String bluetoothWriteUUID;
    public String bluetoothDescriptorUUID;
    public String authCmd;

    /**
     * Whether everything needed to connect and authenticate is there.
     */
    public boolean check() {
        return bluetoothServiceUUIDs != null && !bluetoothServiceUUIDs.isEmpty()
                && !TextUtils.isEmpty(bluetoothServiceUUIDs.get(0))
                && !TextUtils.isEmpty(bluetoothReadUUID)
                && !TextUtils.isEmpty(bluetoothWriteUUID)
                && !TextUtils.isEmpty(authCmd);
    }
}
