/*
 * Sends a load-weight query (command 4, key 43, payload 0) and finishes once the lock answers with
 * the matching reply key. onProcess runs the base step and then writes the prebuilt packet.
 * onValueReceived calls retry() on an error ACK carrying this request's sequence id. It hands data
 * packets whose command id matches the request and that contain the reply key to onResult. The
 * reply's value bytes are never read or stored, because the presence of the key alone triggers
 * success().
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class QueryLoadWeightTask extends AbsTbitTask {

    private static final String TAG = "QueryLoadWeightTask";

    private final Packet mSendPacket;

    public QueryLoadWeightTask(TbitLock bikeLock, int sequenceId) {
        super(bikeLock);
        // 43 + 0x80 = 171, which as a signed byte is -85, the key the reply is matched on.
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 4, (byte) 43, new Byte[]{(byte) 0});
    }

    @Override
    public String getName() {
        return "query_load_weight";
    }

    @Override
    protected void onProcess() {
        super.onProcess();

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
        if(isAck) {
            BleLogHelper.d(TAG, "receive ACK");
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            // A positive ACK, or one for another sequence id, is ignored; only the data packet
            // ends the task.
            if (isMyAck && packet.getHeader().isError()) {
                retry();
            }
        } else {
            if (PacketUtil.compareCommandId(packet, mSendPacket)
                    && PacketUtil.checkPacketValueContainKey(packet, (byte) -85))
            onResult(packet);
        }
    }

    private void onResult(Packet packet) {
        PacketValue resposne = packet.getPacketValue();

        // Compared as bytes on both sides, so no masking is needed here, unlike the other query
        // tasks.
        final byte targetKey = (byte) -85;
        for(PacketValue.DataBean dl : resposne.getData()) {
            if (dl.key == targetKey) {
                success();
                // The break stops success() from running a second time if the key appears twice.
                break;
            }
        }
    }
}
