/*
 * Builds a LAT_LNG command; the empty array it adds contributes no payload bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class GetLatlngTxCommand extends TxCommand {

    public GetLatlngTxCommand() {
        super(Command.TYPE.LAT_LNG);
        add(new byte[]{});
    }
}
