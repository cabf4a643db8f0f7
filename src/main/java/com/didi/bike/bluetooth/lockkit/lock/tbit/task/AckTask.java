/*
 * Sends an ACK packet for the given sequence id as a write without response and succeeds once
 * every chunk is written; incoming packets are ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class AckTask extends AbsTbitTask {

    private Packet mSendPacket;

    public AckTask(TbitLock tbitLock, int sequenceId) {
        super(tbitLock);

        mSendPacket = PacketUtil.createAck(sequenceId, false);
    }

    @Override
    public String getName() {
        return "ack";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onValueReceived(byte[] value) {

    }

    @Override
    protected void onWriteFinish() {
        success();
    }


}
