/*
 * Builds the transmit command that closes the battery compartment: the CLOSE_BOX command type
 * followed by a two-byte payload of 0x01, 0x01.
 */
package com.didi.bike.usb.command;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class CloseBoxTxCommand extends TxCommand {

    public CloseBoxTxCommand() {
        super(Command.TYPE.CLOSE_BOX);
        byte[] cb = new byte[2];
        // 请求电池仓状态
        cb[0] = (byte) 0x01;
        // 请求电池仓Type为关闭电池仓
        cb[1] = (byte) 0x01;
        add(cb);
    }
}
