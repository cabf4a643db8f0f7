/*
 * Tells the lock to ring and judges the outcome from the result code in its reply. The constructor
 * packs the caller's type into a one-byte payload under command 3, key 4, and onProcess writes
 * that packet. An error ACK with the same sequence id calls retry(). A data packet with the
 * request's command id and key 132 reaches onResult. There, result code 0 calls success(), codes 1
 * to 3 call retry(), and any other code leaves the task unfinished.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class RingTask extends AbsTbitTask {

    private static final String TAG = "RingTask";

    private Packet mSendPacket;

    public RingTask(TbitLock mBikeLock, int seqId, int type) {
        super(mBikeLock);
        // (byte) keeps only the low 8 bits of type, so a type of 257 would be sent as 1.
        mSendPacket = PacketUtil.createPacket(seqId, (byte) 3, (byte) 4, new Byte[]{
                (byte) type
        });
    }

    @Override
    public String getName() {
        return "ringForCustomer";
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
            boolean isMyAck = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isMyAck) {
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
        // The reply key is 4 + 0x80 = 132; the command id is taken from the sent packet rather
        // than written as a constant.
        return PacketUtil.compareCommandId(packet, mSendPacket)
                && PacketUtil.checkPacketValueContainKey(packet, 132);
    }

    protected void onResult(Packet packet) {
        PacketValue resposne = packet.getPacketValue();

        for (PacketValue.DataBean dl : resposne.getData()) {
            if ((dl.key & 0x0ff) == 132) {
                // The first value byte is the result code; an entry with an empty value would
                // throw here.
                final byte result = dl.value[0];
                switch (result) {
                    case 0:
                        // cmd success
                        success();
                        break;

                    // Codes 1, 2 and 3 are all handled the same way, by resending through retry().
                    case 1:
                        // cmd failed
                        retry();
                        break;

                    case 2:
                        // cmd failed
                        retry();
                        break;

                    case 3:
                        // cmd failed
                        retry();
                        break;

                    // Unknown codes neither succeed nor retry, so the task is not finished by this
                    // packet.
                    default:
                        break;
                }
                // Only the first entry with key 132 is acted on, so a duplicate cannot trigger a
                // second outcome.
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
