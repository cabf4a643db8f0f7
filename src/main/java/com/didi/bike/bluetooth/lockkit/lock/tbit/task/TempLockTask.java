/*
 * Asks the Tbit lock for a temporary lock and maps the lock's reply to success or a lock-failure
 * response. The constructor builds one packet under command id 1, with a value keyed 48 that
 * carries the caller's Param, and onProcess writes it. onValueReceived routes acknowledgements by
 * sequence id and retries when the matching one has the error flag. Data replies with the same
 * command id and a key 129 entry go to onResult. When the status byte is zero, the reply's whole
 * value is stored as hex on the shared lock's result field.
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

public class TempLockTask extends AbsTbitTask {
    private static final String TAG = "TempLockTask";

    private Packet mSendPacket;

    public TempLockTask(TbitLock tbitLock, Param param, int sequenceId) {
        super(tbitLock);
        mSendPacket = PacketUtil.createPacket(
                sequenceId,
                (byte) 3,
                (byte) 1,
                PacketUtil.createValue((byte) 48,
                        param
                )
        );
    }

    @Override
    public String getName() {
        return "temp_lock";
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
                    // The first value byte is the status: a reply value starting 00 leads to
                    // success, while one starting 01 leads to REQUEST_LOCK_FAIL.
                    final Byte b = dataBean.value[0];
                    if (b != 0x00) {
                        interrupt(TbitLockResponse.REQUEST_LOCK_FAIL);
                    } else {
                        mTbitLock.result = packetValue.toHexString();
                        success();
                    }
                    // Returning here stops the loop, so a later key 129 entry in the same reply
                    // cannot report a second outcome.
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

        // Acknowledgements and data replies share this callback; the ack bit in the header decides
        // which path a packet takes.
        if (packet.getHeader().isAck()) {
            boolean result = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            // An ack for another sequence id is ignored. A matching ack without the error flag
            // changes nothing, since onAckSuccess is empty.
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
        // A reply must repeat this request's command id and hold a key 129 entry; both conditions
        // are needed before onResult reads the status byte.
        return PacketUtil.compareCommandId(packet, mSendPacket)
                && PacketUtil.checkPacketValueContainKey(packet, 129);
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }
}
