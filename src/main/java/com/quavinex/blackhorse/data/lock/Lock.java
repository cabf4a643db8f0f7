/*
 * Lock details read from JSON under the keys bluetoothSN, vehicleType and lockKey, along with four
 * server result codes for lock failure, unlock failure, bike not found and lock timeout.
 */
package com.quavinex.blackhorse.data.lock;

import com.google.gson.annotations.SerializedName;

public class Lock {

    public static final int CODE_LOCK_FAIL = 880046;
    public static final int CODE_UNLOCK_FAIL = 880044;
    public static final int CODE_BIKE_NOT_FOUND = 880015;
    public static final int CODE_LOCK_TIMEOUT = 880027;

    @SerializedName(value = "bluetoothSN")
    public String deviceId;

    @SerializedName(value = "vehicleType")
    public int type;

    @SerializedName(value = "lockKey")
    public String key;
}
