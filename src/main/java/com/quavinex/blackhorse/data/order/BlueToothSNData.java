/*
 * Serializable holder for a device key, a device id and an integer device type, all set together
 * by the one constructor and left publicly mutable.
 */
package com.quavinex.blackhorse.data.order;

import java.io.Serializable;

public class BlueToothSNData implements Serializable {
    public String deviceKey;
    public String deviceId;
    public int deviceType;

    public BlueToothSNData(String deviceKey, String deviceId, int deviceType) {
        this.deviceKey = deviceKey;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }
}
