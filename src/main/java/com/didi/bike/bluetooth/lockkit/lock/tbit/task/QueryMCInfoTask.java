/*
 * Queries the lock's MC info block and keeps the decoded result on the shared TbitLock. The
 * constructor prepares a single request (command 4, key 34, payload 1) that onProcess writes.
 * Incoming packets are split into ACKs, which are checked against the request's sequence id, and
 * data packets, which must carry command 4 and key 162 before onResult parses them. An error ACK
 * calls retry(). A parsed reply replaces ecumcInfo on the lock and calls success().
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUMCInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryMCInfoTask extends AbsTbitTask {

    private static final String TAG = "QUERY_MC_INFO";
    private Packet mSendPacket;

    public QueryMCInfoTask(TbitLock mBikeLock, int seqId) {
        super(mBikeLock);
        mBikeLock.getLockInfo().getString("encrypt_key");
        // The reply key is the request key with the high bit set: 34 + 0x80 = 162.
        mSendPacket = PacketUtil.createPacket(seqId, (byte) 4, (byte) 34, new Byte[]{(byte) 1});
    }

    @Override
    public String getName() {
        return "query_mc";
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
            // Only the ACK for this request's sequence id can cause a retry; others are dropped.
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    // Nothing is done on a positive ACK; the task still waits for the data reply.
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
                && PacketUtil.checkPacketValueContainKey(packet, 162);
    }

    protected void onResult(Packet receivePacket) {
        PacketValue response = receivePacket.getPacketValue();
        List<PacketValue.DataBean> dataList = response.getData();
        for (PacketValue.DataBean dl : dataList) {
            // Without the mask, 162 would arrive as the signed byte -94 and never match the case.
            int key = dl.key & 0x0ff;
            Byte[] value = dl.value;

            switch (key) {
                case 162:
                    try {
                        // A fresh struct is assigned before decoding, so any earlier value on the
                        // lock is discarded even if decoding then fails.
                        mTbitLock.ecumcInfo = new ECUMCInfo();
                        mTbitLock.ecumcInfo.writeValue(ByteUtil.byteArrayToUnBoxed(value));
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
