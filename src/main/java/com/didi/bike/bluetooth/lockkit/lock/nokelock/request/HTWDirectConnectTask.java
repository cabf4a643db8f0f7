/*
 * Runs the same connection sequence under the name direct_connect. On failure it also disconnects
 * the lock's request after the base failure handling, so a failed attempt does not leave the link
 * open.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;

public class HTWDirectConnectTask extends HTWConnectTask {

    public HTWDirectConnectTask(HTWLock lock) {
        super(lock);
    }

    @Override
    protected void interrupt(BleResponse error) {
        super.interrupt(error);
        EasyBle.disconnect(mHTWLock.getRequest());
    }

    @Override
    public String getName() {
        return "direct_connect";
    }
}
