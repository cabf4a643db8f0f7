/*
 * Sends one simple packet built from the given command id and never acts on reply frames. When the
 * last slice has been written, TbitTask calls scheduleTimeout, which here calls retryAfterDelay.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

public class AckTask extends TbitTask {

    private LockPacket ackCommand;

    public AckTask(TbitLock lockContext, int cmdId) {
        super(lockContext);
        // The packet is built once here, so every run sends the same bytes.
        ackCommand = CommandFactory.buildSimplePacket(cmdId, false);
    }

    @Override
    protected void onRun() {
        sendData(ackCommand.toBytes(), false);
    }

    @Override
    protected void scheduleTimeout() {
        retryAfterDelay();
    }

    @Override
    protected void onPacketReceived(byte[] packet) {

    }

    @Override
    public String getTaskName() {
        return "ack";
    }
}
