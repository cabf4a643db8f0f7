/*
 * Asks the lock for one custom-info entry chosen by a caller-supplied key and stores the decoded
 * reply on the shared TbitLock. The constructor builds one request packet (command 4, the given
 * key, payload 1), and onProcess writes it. onValueReceived sorts each incoming packet into either
 * an ACK for that request or a data packet. An error ACK with the request's sequence id leads to
 * retry(). A data packet with command 4 and key mKey + 0x80 is decoded into an ECUCustomInfo using
 * the supplied protocol config, and success() then finishes the task.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUCustomInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.BTProtocolConfig;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.IOException;
import java.util.List;

public class QueryCustomInfoTask extends AbsTbitTask {

    private static final String TAG = "QUERY_CUSTOM_INFO";

    /**
     * Built once in the constructor; its header sequence id is what every incoming ACK is compared
     * with.
     */
    private Packet mSendPacket;
    /**
     * Request key; the reply arrives under mKey + 0x80, so a key of 0x23 is answered under 0xA3
     * (163).
     */
    private byte mKey;
    /**
     * Handed to ECUCustomInfo so the reply bytes are decoded with this configuration.
     */
    private BTProtocolConfig config;

    public QueryCustomInfoTask(TbitLock tbitLock, int seqId, byte key, BTProtocolConfig config) {
        super(tbitLock);

        mSendPacket = PacketUtil.createPacket(seqId, (byte) 4, key, new Byte[]{(byte) 1});
        this.mKey = key;
        this.config = config;
    }

    @Override
    public String getName() {
        return "query_custom";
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
            // ACKs carrying any other sequence id fall through with no effect.
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    // A positive ACK only confirms receipt, so the task keeps waiting for the data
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
                && PacketUtil.checkPacketValueContainKey(packet, mKey + 0x80);
    }

    protected void onResult(Packet receivePacket) {
        PacketValue response = receivePacket.getPacketValue();
        // the response key is the request key with the high bit set
        int targetKey = mKey + 0x80;
        List<PacketValue.DataBean> dataList = response.getData();
        for (PacketValue.DataBean dl : dataList) {
            // Masking turns the signed byte into 0..255 so it can equal targetKey; unmasked, 0xA3
            // would read as -93.
            int key = dl.key & 0x0ff;
            Byte[] value = dl.value;
            if (key == targetKey) {
                try {
                    mTbitLock.ecuCustomInfo = new ECUCustomInfo(config, mKey);
                    mTbitLock.ecuCustomInfo.writeValue(ByteUtil.byteArrayToUnBoxed(value));
                    success();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();

    }
}
