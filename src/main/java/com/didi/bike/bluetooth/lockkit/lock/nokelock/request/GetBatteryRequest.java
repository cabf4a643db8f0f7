/*
 * Asks the lock for its battery level. On a reply starting with 020201 it stores the level in
 * mLock.battery and succeeds.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BatteryTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class GetBatteryRequest extends AbsHTWBleTask {

    public GetBatteryRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected BleResponse getErrorCode() {
        return NokeLockResponse.REQUEST_GET_BATTERY_FAIL;
    }

    @Override
    public String getName() {
        return "get_battery";
    }

    @Override
    protected TxCommand createCommand() {
        TxCommand command = new BatteryTxCommand();
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (hexString.startsWith("020201")) {
            // The startsWith check makes index always 0, so the level is the byte right after the
            // prefix, at hex chars 6 to 7. For example, "02020150…" gives 0x50 = 80.
            int index = hexString.indexOf("020201");
            mLock.battery = Integer.parseInt(hexString.substring(0+index+6, 2+index+6), 16);
            success();
        }
    }
}
