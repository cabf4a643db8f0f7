/*
 * Asks the Tbit lock for a temporary unlock and maps the reply to success or an unlock-failure
 * response. The constructor builds one packet under command id 1 whose value is keyed 49 and
 * carries the caller's Param; onProcess writes it. onValueReceived retries when an acknowledgement
 * matching this sequence id carries the error flag. It passes data replies with the same command
 * id and a key 129 entry to onResult. There a zero status byte stores the reply value as hex on
 * the shared lock and reports success.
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

public class TempUnlockTask extends AbsTbitTask {
    private static final String TAG = "TempUnlockTask";

    /**
     * Its header's sequence id, taken from the constructor argument, is used to match
     * acknowledgements.
     */
    private Packet mSendPacket;

    public TempUnlockTask(TbitLock tbitLock, Param param, int sequenceId) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                sequenceId,
                (byte) 3,
                (byte) 1,
                PacketUtil.createValue((byte) 49,
                        param
                )
        );
    }

    @Override
    public String getName() {
        return "temp_unlock";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    /**
     * 只处理第一个回执
     */
    protected void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();
        for (PacketValue.DataBean dataBean : data) {
            switch (dataBean.key & 0xff) {
                case 129:
                    // The first value byte is the status: 00 means success and stores the reply,
                    // while any other value such as 02 yields REQUEST_UNLOCK_FAIL.
                    final Byte b = dataBean.value[0];
                    if (b != 0x00) {
                        interrupt(TbitLockResponse.REQUEST_UNLOCK_FAIL);
                    } else {
                        mTbitLock.result = packetValue.toHexString();
                        success();
                    }
                    // Returning ends the loop after the first key 129 entry, so only one outcome
                    // is reported per reply.
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onWriteFinish() {

    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);

        // A packet with the ack bit is treated as a transport acknowledgement and never reaches
        // onResult.
        if (packet.getHeader().isAck()) {
            boolean result = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (result) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    onAckSuccess();
                }
            }
        } else {
            if (checkPacket(packet)) {
                onResult(packet);
            }
        }
    }

    private boolean checkPacket(Packet packet) {
        // Masked key 129 corresponds to signed byte -127, since -127 & 0xff is 129.
        return PacketUtil.compareCommandId(packet, mSendPacket)
                && PacketUtil.checkPacketValueContainKey(packet, 129);
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }
}
