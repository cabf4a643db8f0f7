/*
 * Plain mutable holder for a text command, its name, its payload and a reply flag.
 */
package com.didi.openble.ble.model;

public class BleStringCmd {

    public String cmd;

    public String cmdName;

    public String payload;

    public boolean replyToDevice;

}
