/*
 * Gson model of one command result: its int type and result code, a string-to-string data map and
 * a message.
 */
package com.didi.openble.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BluetoothResult {
    @SerializedName("commandType")
    public int commandType;
    @SerializedName("msgResult")
    public int msgResult;
    @SerializedName("msgData")
    public Map<String, String> msgData;
    @SerializedName("msg")
    public String msg;
}
