/*
 * Holds a command as a text string with brace-wrapped placeholder markers for token, serial and
 * password. Its constructor calls TxCommand's no-argument constructor, so no command type is set.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class StringCommand extends TxCommand {

    public static final String TOKEN = "{token}";
    public static final String SERIAL = "{serial}";
    public static final String PASSWORD = "{passsword}";

    private String cmd;
    public StringCommand(String cmd) {
        this.cmd = cmd;
    }
}
