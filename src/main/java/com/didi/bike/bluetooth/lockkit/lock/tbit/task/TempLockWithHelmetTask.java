/*
 * Requests a temporary lock together with a helmet lock, then records the helmet lock id from the
 * reply. Both constructors build one packet with the fixed sequence id 38 and command id 69. The
 * deprecated one puts a helmet lock id string into the value through getValue; the other puts a
 * Param through createValue. onProcess runs the superclass step and then writes the packet. Data
 * replies with the same command id and key byte -59 reach onResult, which either saves the
 * returned bytes with saveHelmetLockId and reports success, or interrupts with the status byte
 * attached.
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

import java.util.List;

public class TempLockWithHelmetTask extends AbsTbitTask {
    private static final String TAG = "TempLockWithHelmetTask";
    /**
     * Final because each constructor sets it exactly once; its sequence id is the constant 38
     * rather than a caller-supplied value.
     */
    private final Packet mSendPacket;

    @Deprecated
    public TempLockWithHelmetTask(TbitLock tbitLock, String helmetLockId) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                38,
                (byte) 3, (byte) 69,
                getValue((byte) 0, helmetLockId)
        );
    }

    public TempLockWithHelmetTask(TbitLock tbitLock, Param param) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                38,
                (byte) 3, (byte) 69,
                PacketUtil.createValue((byte) 0, param)
        );
    }

    @Override
    public String getName() {
        return "temp_lock_with_helmet";
    }

    @Override
    protected void onProcess() {
        // Unlike the non-helmet tasks, this one calls super.onProcess() before writing.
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
            boolean result = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();

            // Only an ack that has this packet's sequence id and the error flag triggers a retry;
            // every other ack is logged and dropped.
            if (result && packet.getHeader().isError()) {
                retry();
            }
        } else {
            if (PacketUtil.compareCommandId(packet, mSendPacket)
                    && PacketUtil.checkPacketValueContainKey(packet, (byte) -59)) {
                onResult(packet);
            }
        }
    }

    /**
     * 成功后保存返回的头盔锁id
     *
     * @param packet
     */
    private void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();
        for (PacketValue.DataBean dataBean : data) {
            // The key is compared as a signed byte with no 0xff mask, so case -59 matches the
            // entry whose unsigned value is 197.
            switch (dataBean.key) {
                case -59:
                    final Byte b = dataBean.value[0];
                    if (b == 0) {
                        mTbitLock.result = packetValue.toHexString();
                        saveHelmetLockId(dataBean.value);
                        success();
                    } else {
                        // On failure, the non-zero status byte is attached to the lock-failure
                        // response through setData.
                        interrupt(TbitLockResponse.REQUEST_LOCK_FAIL.setData(b));
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
