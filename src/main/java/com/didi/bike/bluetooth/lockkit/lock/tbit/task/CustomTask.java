/*
 * Sends one request frame built from a caller-chosen sequence id, command id, key id and single
 * value byte, then waits for notifications from the lock. Each incoming frame is parsed as a
 * Packet. An ACK with the same sequence id resends the frame if it carries an error and is
 * otherwise ignored. Any other frame must match the sent command id and contain the response key;
 * onResult then completes the task with the whole decoded value stored as text.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.util.List;

public class CustomTask extends AbsTbitTask {

    private static final String TAG = "CustomTask";
    private Packet mSendPacket;
    private byte mKeyId;

    /**
     * Only value[0] is sent. A null value sends 0x01, and an empty array makes value[0] throw, so
     * callers must pass null or at least one byte.
     */
    public CustomTask(TbitLock lock, int sequenceId, byte commandID, byte keyId, byte[] value) {
        super(lock);
        Byte[] pValue = {0x01};
        if (value != null) {
            pValue[0] = value[0];
        }
        mSendPacket = PacketUtil.createPacket(sequenceId, commandID, keyId, pValue);
        mKeyId = keyId;
    }

    @Override
    public String getName() {
        return TAG;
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
            // the response key is the request key plus 128
            if (resolvedKey == mKeyId + 128) {
                // Unlike the lock and query tasks, the stored result is PacketValue.toString(),
                // not the hex form.
                mTbitLock.result = packetValue.toString();
                success();
                return;
            }
        }
    }

    private boolean checkPacket(Packet packet) {
        if (PacketUtil.compareCommandId(packet, mSendPacket) &&
                PacketUtil.checkPacketValueContainKey(packet, mKeyId + 128)) {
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
}
