/*
 * Gson-mapped unlock answer whose Java names differ from the JSON keys: type is vehicleType,
 * timeout is waitTime, and id and key are bluetoothSN and bluetoothKey.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

public class Unlock
{
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleType")
    public int type;

    @SerializedName("waitTime")
    public int timeout;

    @SerializedName("bluetoothSN")
    public String id;

    @SerializedName("bluetoothKey")
    public String key;
}
