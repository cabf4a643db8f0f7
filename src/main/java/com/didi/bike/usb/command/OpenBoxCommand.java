package com.didi.bike.usb.command;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

/**
 * Open-box request: the password's length (6) and its six bytes, framed like the open-lock
 * command, sent under the current token; the lock answers 0x1002.
 */
public class OpenBoxCommand extends TxCommand {

    public OpenBoxCommand(byte[] password) {
        super(Command.TYPE.OPEN_BOX);
        add(new byte[]{0x06, password[0], password[1], password[2], password[3], password[4], password[5]});
    }
}
