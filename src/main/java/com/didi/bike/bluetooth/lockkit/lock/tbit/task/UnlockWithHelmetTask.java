/*
 * Sends one unlock-with-helmet request packet to a TbitLock and waits for the lock's reply.
 * onProcess writes the prebuilt packet, and onValueReceived sorts the incoming bytes into two
 * kinds. ACKs trigger retry only when they echo this packet's sequence id and carry the error
 * flag. Replies that share the command id and hold key -62 go to onResult, which ends the task
 * with success or interrupt.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.TbitLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class UnlockWithHelmetTask extends AbsTbitTask {

    private static final String TAG = "UnlockWithHelmetTask";
    /**
     * Built once in the constructor; its header sequence id and command id are what incoming
     * packets are matched against.
     */
    private final Packet mSendPacket;

    public UnlockWithHelmetTask(TbitLock tbitLock, Param param) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(35, (byte) 3, (byte) 0x42, PacketUtil.createValue((byte) 0, param));
    }

    @Deprecated
    public UnlockWithHelmetTask(TbitLock tbitLock, String helmetLockId) {
        super(tbitLock);
        // Same command as the Param constructor, but the value body comes from the inherited
        // getValue with the helmet lock id.
        mSendPacket = PacketUtil.createPacket(35, (byte) 3, (byte) 0x42, getValue((byte) 0, helmetLockId));
    }

    @Override
    public String getName() {
        return "unlock_with_helmet";
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        write(mSendPacket.toByteArray(), false);
    }

    /**
     * Nothing happens here; completion is driven by the lock's reply in onValueReceived.
     */
    @Override
    protected void onWriteFinish() {

    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);
        if (packet.getHeader().isAck()) {
            BleLogHelper.d(TAG, "receive ACK");
            boolean mine = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            // ACKs for other packets, and ACKs without the error flag, are only logged.
            if (mine && packet.getHeader().isError()) {
                retry();
            }
        } else if (PacketUtil.compareCommandId(packet, mSendPacket) && PacketUtil.checkPacketValueContainKey(packet, (byte) -62)) {
            onResult(packet);
        }
    }

    private void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        for (PacketValue.DataBean data : packetValue.getData()) {
            if (data.key != -62) {
                continue;
            }
            // Only the first byte of the -62 entry is checked. A 0 stores the whole packet value
            // as hex and saves the helmet lock id before success. Any other byte, for example 3,
            // is passed as data of REQUEST_UNLOCK_FAIL, and the loop stops at this first matching
            // key.
            if (data.value[0] == 0) {
                mTbitLock.result = packetValue.toHexString();
                saveHelmetLockId(data.value);
                success();
            } else {
                interrupt(TbitLockResponse.REQUEST_UNLOCK_FAIL.setData(data.value[0]));
            }
            break;
        }
    }
}
