/*
 * Sends command id 3 with key 1, under the caller's sequence id. Its value is built by
 * PacketUtil.createValue from byte 1 and the given Param. A matching error ACK resends the frame
 * and other ACKs are ignored. A data frame with command id 3 that contains key 129 is judged by
 * its first value byte. Zero stores the hex reply on the lock and succeeds; non-zero interrupts
 * with REQUEST_LOCK_FAIL.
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

public class LockTask extends AbsTbitTask {

    private static final String TAG = "LockTask";
    private Packet mSendPacket;

    public LockTask(TbitLock lock, Param param, int sequenceId) {
        super(lock);
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 3,
                (byte) 1, PacketUtil.createValue((byte) 1, param));
    }

    @Override
    public String getName() {
        return "lock";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    protected void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> resolvedData = packetValue.getData();

        for (PacketValue.DataBean ele : resolvedData) {
            int resolvedKey = ele.key & 0xFF;
            Byte[] resolvedValue = ele.value;
            // 129 is the request key 1 plus 128. The & 0xFF above is needed because the raw byte
            // of that key is -127.
            if (resolvedKey != 129) {
                continue;
            }
            // Only the first key-129 entry decides the outcome, because the break below skips any
            // later ones. The value must hold at least one byte.
            if (resolvedValue[0] != 0x00) {
                interrupt(TbitLockResponse.REQUEST_LOCK_FAIL);
            } else {
                mTbitLock.result = packetValue.toHexString();
                success();
            }
            break;
        }
    }

    private boolean checkPacket(Packet packet) {
        if (PacketUtil.compareCommandId(packet, mSendPacket) &&
                PacketUtil.checkPacketValueContainKey(packet, 129)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onWriteFinish() {

    }


    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);
        if (packet.getHeader().isAck()) {
            boolean b = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (b) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    onAckSuccess();
                }
            }
            return;
        }
        if (checkPacket(packet)) {
            onResult(packet);
            return;
        }
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }

    @Override
    protected BleResponse getErrorCode() {
        // Once mIsReceivedData is set, a failure is reported as REQUEST_LOCK_FAIL. While it is
        // unset, the task has heard nothing and reports REQUEST_TIMEOUT.
        if (mIsReceivedData) {
            return TbitLockResponse.REQUEST_LOCK_FAIL;
        } else {
            return BleResponse.REQUEST_TIMEOUT;
        }
    }

}
