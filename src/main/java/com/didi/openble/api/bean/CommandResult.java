/*
 * Gson-mapped outcome of one command: its integer type, a string-to-string data map, an integer
 * result code and a message.
 */
package com.didi.openble.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CommandResult {
    @SerializedName("commandType")
    public int commandType;
    @SerializedName("msgData")
    public Map<String, String> msgData;
    @SerializedName("msgResult")
    public int msgResult;
    @SerializedName("msg")
    public String msg;
}
