/*
 * Sends a handshake packet again and again while the connection stays up: command 2, key 1,
 * carrying a 32-byte key derived from the lock's encrypt_key. Each finished write calls
 * onWriteFinish, which sends the packet again while connected and succeeds once the link is down.
 * Replies are ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

/**
 * 无限重发直到蓝牙断开连接的握手任务
 */
public class CommunicationInfiniteTask extends AbsTbitTask {

    private static final String TAG = "CommunicationInfiniteTask";

    private Packet mSendPacket;

    public CommunicationInfiniteTask(TbitLock tbitLock, int sequenceId) {
        super(tbitLock);

        String encryptKey = tbitLock.getLockInfo().getString("encrypt_key");
        Byte[] randomKey = TbitUtil.resolveKey(encryptKey, 32);
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 2, (byte) 1, randomKey);
    }

    @Override
    public String getName() {
        return "communication_infinite";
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
        // The connection is checked only after each full write, so success comes at the first
        // write completion that finds the link down.
        if (mTbitLock.getRequest().isConnect()) {
            write(mSendPacket.toByteArray(), false);
        } else {
            success();
        }
    }
}
