/*
 * Holds one Bluetooth command record mapped by Gson: its id, type and content, the target device
 * alias and its type, the product line, and the outcome fields failReason, cmdResult, timestamp
 * and extInfo. It has no behaviour, and every field is public.
 */
package com.didi.ride.biz.data.bluetooth;

import com.google.gson.annotations.SerializedName;

public class BluetoothCommand {

    @SerializedName("commandId")
    public String commandId;

    @SerializedName("cmdType")
    public int cmdType;

    @SerializedName("cmdContent")
    public String cmdContent;

    @SerializedName("deviceAlias")
    public String deviceAlias;

    @SerializedName("deviceAliasType")
    public int deviceAliasType;

    @SerializedName("productLine")
    public String productLine;

    @SerializedName("failReason")
    public String failReason;

    @SerializedName("cmdResult")
    public int cmdResult;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("extInfo")
    public String extInfo;

}
