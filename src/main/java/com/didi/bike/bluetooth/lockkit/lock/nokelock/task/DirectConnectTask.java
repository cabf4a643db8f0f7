/*
 * Behaves like ConnectTask under its own task name, except that any failure also disconnects the
 * lock's connection once the parent's fail has been called.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

public class DirectConnectTask extends ConnectTask {

    public DirectConnectTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected void fail(BleError error) {
        super.fail(error);
        EasyBle.disconnect(lock.getConnection());
    }

    @Override
    public String getTaskName() {
        return "direct_connect";
    }
}
