/*
 * Queries the lock with command id 4, key 33 and value 0x01 under the caller's sequence id, and
 * fills mTbitLock.ecubmsInfo from the reply. A matching error ACK resends the request and other
 * ACKs are dropped. A data frame is accepted when its command id is 4 and it contains key 161.
 * Each key-161 entry is unboxed and parsed by ECUBMSInfo.writeValue before success() is called.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUBMSInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryBMSInfoTask extends AbsTbitTask {

    private static final String TAG = "QUERY_BMS";

    private Packet mSendPacket;

    public QueryBMSInfoTask(TbitLock tbitLock, int sequenceId) {
        super(tbitLock);
        // Request
        tbitLock.getLockInfo().getString("encrypt_key");
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 4,
                (byte) 33, new Byte[]{0x01});
    }

    @Override
    public String getName() {
        return "query_bms";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    protected void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> resolvedData = packetValue.getData();

        // The loop does not stop after success(), so a reply with several key-161 entries is
        // parsed once per entry and the last one stays on the lock.
        for (PacketValue.DataBean ele : resolvedData) {
            int resolvedKey = ele.key & 0xFF;
            Byte[] resolvedValue = ele.value;
            switch (resolvedKey) {
                // 161 is the request key 33 plus 128; the raw byte -95 becomes 161 after the mask
                // with 0xFF.
                case 161:
                    try {
                        // A fresh object replaces the previous one before parsing. If writeValue
                        // throws, the lock keeps the new, possibly incomplete ECUBMSInfo, and
                        // neither success() nor interrupt() is called here.
                        mTbitLock.ecubmsInfo = new ECUBMSInfo();
                        mTbitLock.ecubmsInfo.writeValue(ByteUtil.byteArrayToUnBoxed(resolvedValue));
                        success();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private boolean checkPacket(Packet packet) {
        // Only command id 4 is compared here, read straight from the packet value rather than
        // through compareCommandId as the lock tasks do.
        if (4 == packet.getPacketValue().getCommandId() &&
                PacketUtil.checkPacketValueContainKey(packet, 161)) {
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
