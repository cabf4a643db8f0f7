/*
 * Asks the Tbit lock to unlock a helmet lock and saves the helmet lock id it returns. The
 * constructor builds one packet with the fixed sequence id 33, command id 64 and a one-byte zero
 * payload, and onProcess writes it after the superclass step. onValueReceived retries when an
 * acknowledgement with this sequence id carries the error flag. It sends data replies with the
 * same command id and key byte -64 to onResult, which maps the first value byte to success or
 * REQUEST_UNLOCK_FAIL.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.TbitLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.util.List;

public class UnlockHelmetTask extends AbsTbitTask {
    private static final String TAG = "UnlockHelmetTask";

    private final Packet mSendPacket;

    public UnlockHelmetTask(TbitLock tbitLock) {
        super(tbitLock);
        // The request takes no caller input: the payload is the single byte 0 and the sequence id
        // is the constant 33.
        mSendPacket = PacketUtil.createPacket(
                            33,
                            (byte) 3, (byte) 64,
                            new Byte[]{(byte) 0});
    }

    @Override
    public String getName() {
        return "unlock_helmet";
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        // Writing after super.onProcess() keeps the superclass step ahead of the request.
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
            // Only an error ack for sequence id 33 causes a retry; other acks are logged and
            // dropped.
            if(result && packet.getHeader().isError()){
                retry();
            }
        } else {
            if (PacketUtil.compareCommandId(packet, mSendPacket)
                    && PacketUtil.checkPacketValueContainKey(packet, (byte) -64)) {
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
            // No 0xff mask is applied, so case -64 matches the signed key whose unsigned value is
            // 192.
            switch (dataBean.key) {
                case -64:
                    final Byte b = dataBean.value[0];
                    if(b == 0){
                        mTbitLock.result = packetValue.toHexString();
                        saveHelmetLockId(dataBean.value);
                        success();
                    } else {
                        // A non-zero status byte is carried in the unlock-failure response via
                        // setData; no helmet lock id is saved on this path.
                        interrupt(TbitLockResponse.REQUEST_UNLOCK_FAIL.setData(b));
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
