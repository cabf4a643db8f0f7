/*
 * Requests a temporary unlock together with a helmet lock and records the helmet lock id from the
 * reply. Both constructors build one packet with the fixed sequence id 37 and command id 68. The
 * deprecated one encodes a helmet lock id string through getValue; the other encodes a Param
 * through createValue. After super.onProcess(), the packet is written. Acknowledgements that match
 * the sequence id and carry the error flag trigger a retry. Data replies with the same command id
 * and key byte -60 reach onResult. There a zero status byte saves the helmet lock id and reports
 * success, and any other status interrupts with that byte attached.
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

public class TempUnlockWithHelmetTask extends AbsTbitTask {
    private static final String TAG = "TempUnlockWithHelmetTask";

    /**
     * Set once by whichever constructor runs; sequence id 37 is constant, so acknowledgements are
     * matched against 37.
     */
    private final Packet mSendPacket;

    @Deprecated
    public TempUnlockWithHelmetTask(TbitLock tbitLock, String helmetLockId) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                                37,
                                (byte) 3, (byte) 68,
                                getValue((byte) 0, helmetLockId)
        );
    }

    public TempUnlockWithHelmetTask(TbitLock tbitLock, Param param) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                                37,
                                (byte) 3, (byte) 68,
                                PacketUtil.createValue((byte) 0, param)
        );
    }

    @Override
    public String getName() {
        return "temp_unlock_with_helmet";
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        // The packet is written after the superclass step has run.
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
            // An error ack for this sequence id leads to a retry; a matching ack without the error
            // flag, or any ack for another id, is only logged.
            if (result && packet.getHeader().isError()) {
                retry();
            }
        } else {
            if (PacketUtil.compareCommandId(packet, mSendPacket)
                    && PacketUtil.checkPacketValueContainKey(packet, (byte) -60)) {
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
            // The signed byte key is compared directly, so case -60 matches the entry whose
            // unsigned value is 196.
            switch (dataBean.key) {
                case -60:
                    final Byte b = dataBean.value[0];
                    // Status zero stores the hex reply on the lock and passes the whole entry
                    // value to saveHelmetLockId before success.
                    if (b == 0) {
                        mTbitLock.result = packetValue.toHexString();
                        saveHelmetLockId(dataBean.value);
                        success();
                    } else {
                        // A non-zero status byte is attached to REQUEST_UNLOCK_FAIL through
                        // setData.
                        interrupt(TbitLockResponse.REQUEST_UNLOCK_FAIL.setData(b));
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
