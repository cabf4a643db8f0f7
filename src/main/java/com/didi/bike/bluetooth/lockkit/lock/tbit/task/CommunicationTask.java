/*
 * Sends the handshake packet (command 2, key 1, with a 32-byte key from the lock's encrypt_key)
 * and waits for the lock's answer. An error ACK for the sent sequence id retries. A reply with
 * command id 5 that contains key 2 is then checked entry by entry: key 2 with value 1 succeeds,
 * and key 130 retries. Failures are reported as REQUEST_COMMUNICATION_FAIL, and finishing the
 * write does nothing on its own.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.TbitLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

import java.util.List;

public class CommunicationTask extends AbsTbitTask {

    private static final String TAG = "CommunicationTask";

    private Packet mSendPacket;

    public CommunicationTask(TbitLock tbitLock, int sequenceId) {
        super(tbitLock);

        String encryptKey = tbitLock.getLockInfo().getString("encrypt_key");
        Byte[] randomKey = TbitUtil.resolveKey(encryptKey, 32);
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 2, (byte) 1, randomKey);
    }

    @Override
    public String getName() {
        return "communication";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));

        Packet receivedOnPacket = new Packet(value);
        //首先判断收到的包是不是ACK.
        if (receivedOnPacket.getHeader().isAck()) {
            //再去比较这个ACK和发送出去的包对应
            boolean isOk = receivedOnPacket.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (isOk) {
                if (receivedOnPacket.getHeader().isError()) {
                    onAckFailed();
                } else {
                    onAckSuccess();
                }
            }
        } else {
            if (checkPacket(receivedOnPacket)) {
                onResult(receivedOnPacket);
            }
        }
    }

    @Override
    protected BleResponse getErrorCode() {
        return TbitLockResponse.REQUEST_COMMUNICATION_FAIL;
    }

    protected void onResult(Packet packet) {

        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();

        // Entries are handled in packet order, so a packet holding both keys can call success()
        // and retry() in the same pass.
        for (PacketValue.DataBean dataBean : data) {
            int key = (dataBean.key & 0xFF);
            Byte[] value = dataBean.value;
            switch (key) {
                // Key 2 with any value other than 1 neither succeeds nor retries, so the task
                // keeps waiting for another packet.
                case 2:
                    if (value[0] == 1) {
                        success();
                    }
                    break;
                // Every value of key 130 retries; the cases differ only in the value they match.
                // Because checkPacket requires key 2, a key-130 entry is seen only in a packet
                // that also carries key 2.
                case 130:
                    switch (value[0]) {
                        case 0:
                            retry();
                            break;
                        case 1:
                            retry();
                            break;
                        case 2:
                            retry();
                            break;
                        case 3:
                            retry();
                            break;
                        default:
                            retry();
                            break;
                    }
                    break;
            }
        }
    }

    private boolean checkPacket(Packet packet) {
        PacketValue receivedValue = packet.getPacketValue();
        // The reply must carry command id 5, not the command id 2 that was sent.
        boolean commandIdCorrect = 5 == receivedValue.getCommandId();
        boolean containsKey = PacketUtil.checkPacketValueContainKey(packet, 2);
        return commandIdCorrect && containsKey;
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }

    @Override
    protected void onWriteFinish() {

    }
}
