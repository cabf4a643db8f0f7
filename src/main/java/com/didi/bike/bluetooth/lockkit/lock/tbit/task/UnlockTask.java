/*
 * Sends an unlock command to the Tbit lock and maps the reply to success, an unlock failure or a
 * timeout. The constructor builds one packet under the caller's sequence id with command id 2, and
 * a value keyed 0 that carries the Param; onProcess writes it. onValueReceived retries on an error
 * acknowledgement for this sequence id. It hands data replies with the same command id and a key
 * 130 entry to onResult. There a zero status byte stores the reply as hex on the shared lock and
 * reports success. getErrorCode picks the failure reported when the task ends without success.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.TbitLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.util.List;

public class UnlockTask extends AbsTbitTask {
    private static final String TAG = "UnlockTask";

    private Packet mSendPacket;

    public UnlockTask(TbitLock tbitLock, Param param, int sequenceId) {
        super(tbitLock);
        // Command id 2 differs from the temporary lock and unlock tasks, which both use command id
        // 1.
        mSendPacket = PacketUtil.createPacket(
                sequenceId,
                (byte) 3,
                (byte) 2,
                PacketUtil.createValue((byte) 0,
                        param
                )
        );
    }

    @Override
    public String getName() {
        return "unlock";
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
            // Masking turns the signed key byte -126 into 130, the value this case expects.
            switch (dataBean.key & 0xff) {
                case 130:
                    // The first value byte is the status: 00 leads to success, and any other value
                    // leads to REQUEST_UNLOCK_FAIL followed by an immediate return.
                    final Byte b = dataBean.value[0];
                    if (b != 0x00) {
                        interrupt(TbitLockResponse.REQUEST_UNLOCK_FAIL);
                    } else {
                        mTbitLock.result = packetValue.toHexString();
                        success();
                    }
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

        // Acknowledgements are matched by sequence id only; data replies are matched by command id
        // and key in checkPacket.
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
        // Both conditions must hold; for example, a reply with command id 2 but no key 130 entry
        // is ignored and leaves the task waiting.
        return PacketUtil.compareCommandId(packet, mSendPacket)
                && PacketUtil.checkPacketValueContainKey(packet, 130);
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }

    @Override
    protected BleResponse getErrorCode() {
        // mIsReceivedData decides the error: if some data arrived, the failure is reported as an
        // unlock failure; if nothing arrived, it is reported as REQUEST_TIMEOUT.
        if (mIsReceivedData) {
            return TbitLockResponse.REQUEST_UNLOCK_FAIL;
        } else {
            return BleResponse.REQUEST_TIMEOUT;
        }
    }
}
