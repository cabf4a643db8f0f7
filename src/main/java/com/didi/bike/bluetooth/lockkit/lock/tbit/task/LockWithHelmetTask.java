/*
 * Sends command id 3 with key 67 under the fixed sequence id 36. The value is built from byte 0
 * and either a Param or, through the deprecated constructor, a helmet lock id string. ACK handling
 * and result parsing follow LockHelmetTask: an error ACK for sequence 36 resends the frame. A data
 * frame with command id 3 that contains key -61 then either succeeds with the hex reply and the
 * saved helmet lock id, or interrupts with REQUEST_LOCK_FAIL carrying the non-zero status byte.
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

public class LockWithHelmetTask extends AbsTbitTask {

    private static final String TAG = "LockWithHelmetTask";
    private final Packet mSendPacket;

    public LockWithHelmetTask(TbitLock lock, Param param) {
        super(lock);
        mSendPacket = PacketUtil.createPacket(36, (byte) 3,
                (byte) 67, PacketUtil.createValue((byte) 0, param));
    }

    @Deprecated
    public LockWithHelmetTask(TbitLock lock, String helmetLockId) {
        super(lock);
        mSendPacket = PacketUtil.createPacket(36, (byte) 3,
                (byte) 67, getValue((byte) 0, helmetLockId));
    }

    @Override
    public String getName() {
        return "lock_with_helmet";
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onWriteFinish() {
    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);
        if (packet.getHeader().isAck()) {
            BleLogHelper.d(TAG, "receive ACK");
            boolean b = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            if (b && packet.getHeader().isError()) {
                retry();
            }
            return;
        }
        if (PacketUtil.compareCommandId(packet, mSendPacket) &&
                PacketUtil.checkPacketValueContainKey(packet, (byte) -61)) {
            onResult(packet);
        }
    }

    private void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        for (PacketValue.DataBean ele : packetValue.getData()) {
            // The signed comparison with -61 matches the byte 0xC3, which is 195 = 67 + 128, the
            // request key plus 128.
            if (ele.key != -61) {
                continue;
            }
            if (ele.value[0] == 0) {
                mTbitLock.result = packetValue.toHexString();
                saveHelmetLockId(ele.value);
                success();
            } else {
                interrupt(TbitLockResponse.REQUEST_LOCK_FAIL.setData(ele.value[0]));
            }
            break;
        }
    }
}
