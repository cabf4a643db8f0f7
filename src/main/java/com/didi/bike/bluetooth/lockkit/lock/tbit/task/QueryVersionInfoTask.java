/*
 * Queries the lock's version information and stores the decoded result on the shared TbitLock. The
 * constructor builds a request (command 4, key 37, payload 1) that onProcess writes.
 * onValueReceived treats an error ACK with the request's sequence id as a reason to retry(). It
 * forwards data packets with command 4 and key 165 to onResult. onResult builds a new ECUVerInfo
 * from that entry's bytes and calls success(), which completes the task.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUVerInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryVersionInfoTask extends AbsTbitTask {

    private static final String TAG = "QUERY_VER_INFO";
    private Packet mSendPacket;

    public QueryVersionInfoTask(TbitLock mBikeLock, int seqId) {
        super(mBikeLock);
        mBikeLock.getLockInfo().getString("encrypt_key");
        // The reply carries the request key with the high bit set: 37 + 0x80 = 165.
        mSendPacket = PacketUtil.createPacket(seqId, (byte) 4, (byte) 37, new Byte[]{(byte) 1});
    }

    @Override
    public String getName() {
        return "query_ver";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onWriteFinish() {

    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);

        final boolean isAck = packet.getHeader().isAck();
        if (isAck) {
            // Matching the sequence id keeps ACKs meant for other tasks from causing a retry.
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    // A positive ACK is not enough to finish; the task waits for the data packet.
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
        return 4 == packet.getPacketValue().getCommandId()
                && PacketUtil.checkPacketValueContainKey(packet, 165);
    }

    protected void onResult(Packet receivePacket) {
        PacketValue response = receivePacket.getPacketValue();
        List<PacketValue.DataBean> dataList = response.getData();
        for (PacketValue.DataBean dl : dataList) {
            // The mask is needed because 165 cannot be held by a signed byte, which would read it
            // as -91.
            int key = dl.key & 0x0ff;
            Byte[] value = dl.value;

            switch (key) {
                case 165:
                    try {
                        // ecuverInfo on the lock is replaced before decoding, so a failure leaves
                        // the new, partly filled struct.
                        mTbitLock.ecuverInfo = new ECUVerInfo();
                        mTbitLock.ecuverInfo.writeValue(ByteUtil.byteArrayToUnBoxed(value));
                        success();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }
}
