package com.didi.openble.ble.model;

/**
 * Holds a command as a plain string.
 */
public class BleStringCmd {

    public String cmd;

}
