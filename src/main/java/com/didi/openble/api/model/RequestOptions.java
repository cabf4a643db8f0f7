package com.didi.openble.api.model;

import com.didi.openble.api.constant.Command2;

import java.util.Map;

/**
 * One command for the device with the given Bluetooth address, with its parameters.
 */
public class RequestOptions {
    public Command2 command;
    public Map<String, Object> params;
    public String macAddress;
    /**
     * How long the command may take, in milliseconds.
     */
    public long timeoutMillis;
}
