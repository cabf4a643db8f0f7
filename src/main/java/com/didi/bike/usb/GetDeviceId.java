/*
 * Builds a transmit command of type GET_DEVICE_ID whose payload is the two bytes 0x01, 0x01.
 */
package com.didi.bike.usb;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class GetDeviceId extends TxCommand {

    public GetDeviceId() {
        super(Command.TYPE.GET_DEVICE_ID);
        add(new byte[]{0x01, 0x01});
    }
}
