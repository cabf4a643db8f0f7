/*
 * Holds one lock's MAC address and auth token, and defines the GATT UUIDs and text commands used
 * to talk to it.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.ofo.business.controller.unlock.IOfoLock;

import java.util.UUID;

public class OfoBleLock implements IOfoLock {
    /**
     * These are the service, write and notify characteristic UUIDs; OfoBleLockManager writes
     * commands to the second and listens on the third.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("89560001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("89560002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("89560003-b5a3-f393-e0a9-e50e24dcca9e");

    private String address;
    private String token;

    public static String formatMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        // Only a bare 12-character address is reformatted. Insertion runs right to left so earlier
        // indices stay valid, e.g. "001122334455" becomes "00:11:22:33:44:55".
        if (mac.length() == 12 && !mac.contains(":")) {
            StringBuilder builder = new StringBuilder(mac);
            int i = builder.length() - 2;
            while (i > 0) {
                builder.insert(i, ":");
                i -= 2;
            }
            return builder.toString();
        }
        return mac;
    }

    public OfoBleLock(String mac, String token) {
        this.address = mac;
        this.token = token;
    }

    @Override
    public boolean matchesDevice(BluetoothDevice device) {
        if (TextUtils.isEmpty(device.getAddress())) {
            return false;
        }
        // The comparison is exact and case-sensitive, so a bare address never matches a
        // colon-separated one.
        return TextUtils.equals(address, device.getAddress());
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String getAuthCommand() {
        return "#" + token;
    }

    public boolean isOkResponse(String valueStr) {
        return TextUtils.equals("ok", valueStr);
    }

    @Override
    public String getUnlockCommand() {
        return "+J";
    }

    public String getQueryCommand() {
        return "? ";
    }

    @Override
    public boolean isStatusOk(byte statueFlag) {
        // The status passes when bit 0x20 is clear, e.g. 0x01 passes and 0x21 fails.
        return (statueFlag & 0x20) == 0;
    }
}
