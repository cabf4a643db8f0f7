/*
 * Asks the lock to act with a fixed frame: sequence id 34, command id 3, key 65 and value byte
 * 0x00. An error ACK for sequence 34 resends the frame, and any other ACK is dropped. A data frame
 * with command id 3 and key -63 is then read. A zero status byte stores the hex reply, saves the
 * helmet lock id from the value and succeeds. A non-zero status interrupts with REQUEST_LOCK_FAIL
 * carrying that byte.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.TbitLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class LockHelmetTask extends AbsTbitTask {

    private static final String TAG = "LockHelmetTask";
    private final Packet mSendPacket;

    public LockHelmetTask(TbitLock lock) {
        super(lock);
        mSendPacket = PacketUtil.createPacket(34, (byte) 3, (byte) 65, new Byte[]{0x00});
    }

    @Override
    public String getName() {
        return "lock_helmet";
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
                PacketUtil.checkPacketValueContainKey(packet, (byte) -63)) {
            onResult(packet);
        }
    }

    private void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        for (PacketValue.DataBean ele : packetValue.getData()) {
            // As a signed byte, -63 is 0xC1, which is 193 = 65 + 128, the request key plus 128.
            // Only the first such entry is handled because of the break below.
            if (ele.key != -63) {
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
