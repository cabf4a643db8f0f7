package com.didi.openble.ble.model;

/**
 * What the device answered, to be sent up to the server: the raw answer, or the answer to a
 * named command.
 */
public class BleAck {
    public String ack;
    public String cmdName;
    public String response;
}
