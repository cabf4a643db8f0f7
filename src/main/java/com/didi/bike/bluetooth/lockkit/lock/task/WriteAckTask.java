/*
 * Writes a simple packet for the given command id and ignores any reply frame. notified lets
 * retryAfterDelay be called at most once, from whichever comes first: scheduleTimeout after the
 * last slice is written, or an MTU change seen by the extra listener added in onStart.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

public class WriteAckTask extends TbitTask {

    private LockPacket command;
    private boolean notified;

    public WriteAckTask(TbitLock lockContext, int cmdId) {
        super(lockContext);
        command = CommandFactory.buildSimplePacket(cmdId, false);
        ignoreFail = true;
    }

    @Override
    protected void onRun() {
        sendData(command.toBytes(), false);
    }

    @Override
    protected void scheduleTimeout() {
        if (!notified) {
            retryAfterDelay();
            notified = true;
        }
    }

    @Override
    protected void onStart() {
        // super.onStart passes TbitTask's listener first, so write callbacks still drive the slice
        // queue alongside the MTU listener below.
        super.onStart();
        lockContext.getConnection().connect(new GattListener() {
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                if (!notified) {
                    retryAfterDelay();
                    notified = true;
                }
            }
        });
    }

    @Override
    protected void onPacketReceived(byte[] packet) {

    }

    @Override
    public String getTaskName() {
        return "ack";
    }
}
