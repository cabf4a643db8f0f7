/*
 * Fetches the register configuration from the lock and saves the decoded block on the shared
 * TbitLock. The constructor prepares one request (command 4, key 35, payload 1) and onProcess
 * writes it. onValueReceived checks each ACK's sequence id against the request and calls retry()
 * on an error. Data packets go to onResult only if they carry command 4 and key 163. onResult
 * decodes the matching entry into a new ECURegisterConfigInfo and completes the task with
 * success().
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECURegisterConfigInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryRegConfig23Task extends AbsTbitTask {

    private static final String TAG = "QUERY_REG_CONFIG";

    private Packet mSendPacket;

    public QueryRegConfig23Task(TbitLock mBikeLock, int seqId) {
        super(mBikeLock);
        mBikeLock.getLockInfo().getString("encrypt_key");
        // Key 35 is answered under 35 + 0x80 = 163, which checkPacket and onResult look for.
        mSendPacket = PacketUtil.createPacket(seqId, (byte) 4, (byte) 35, new Byte[]{(byte) 1});
    }

    @Override
    public String getName() {
        return "query_reg";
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
            // ACKs belonging to other requests are recognised by their sequence id and ignored.
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    // A positive ACK changes nothing; the task ends only when the data packet
                    // arrives.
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
                && PacketUtil.checkPacketValueContainKey(packet, 163);
    }

    protected void onResult(Packet receivePacket) {
        PacketValue response = receivePacket.getPacketValue();
        List<PacketValue.DataBean> dataList = response.getData();
        for (PacketValue.DataBean dl : dataList) {
            // Masking maps the signed byte to 0..255; 163 would otherwise be -93 and miss the
            // case.
            int key = dl.key & 0x0ff;
            Byte[] value = dl.value;

            switch (key) {
                case 163:
                    try {
                        // registerConfigInfo is overwritten before decoding, so a failed decode
                        // still drops the previous value.
                        mTbitLock.registerConfigInfo = new ECURegisterConfigInfo();
                        mTbitLock.registerConfigInfo.writeValue(ByteUtil.byteArrayToUnBoxed(value));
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
