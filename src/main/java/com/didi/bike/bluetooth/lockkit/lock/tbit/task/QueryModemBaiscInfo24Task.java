/*
 * Reads the modem basic info from the lock and stores it on the shared TbitLock. The request
 * packet (command 4, key 36, payload 1) is built in the constructor and written by onProcess.
 * onValueReceived retries when an error ACK carries the request's sequence id. It passes data
 * packets that have command 4 and key 164 to onResult. onResult decodes that entry into a new
 * ECUModemBasicInfo and calls success(), which completes the query.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUModemBasicInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryModemBaiscInfo24Task extends AbsTbitTask {

    private static final String TAG = "QUERY_MODEM";
    private Packet mSendPacket;

    public QueryModemBaiscInfo24Task(TbitLock mBikeLock, int seqId) {
        super(mBikeLock);
        mBikeLock.getLockInfo().getString("encrypt_key");
        // The reply is looked up under 36 + 0x80 = 164, the request key with its high bit set.
        mSendPacket = PacketUtil.createPacket(seqId, (byte) 4, (byte) 36, new Byte[]{(byte) 1});
    }

    @Override
    public String getName() {
        return "query_modem";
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
            // An ACK is treated as ours only when its sequence id equals the one in mSendPacket.
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    // A positive ACK does not finish the task; completion depends on the data
                    // packet.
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
                && PacketUtil.checkPacketValueContainKey(packet, 164);
    }

    protected void onResult(Packet receivePacket) {
        PacketValue response = receivePacket.getPacketValue();
        List<PacketValue.DataBean> dataList = response.getData();
        for (PacketValue.DataBean dl : dataList) {
            // The byte key is masked to 0..255 because the case label 164 lies outside the signed
            // byte range.
            int key = dl.key & 0x0ff;
            Byte[] value = dl.value;

            switch (key) {
                case 164:
                    try {
                        // The lock's modemBasicInfo is replaced before decoding, so a throwing
                        // writeValue leaves a fresh, partly filled struct.
                        mTbitLock.modemBasicInfo = new ECUModemBasicInfo();
                        mTbitLock.modemBasicInfo.writeValue(ByteUtil.byteArrayToUnBoxed(value));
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
