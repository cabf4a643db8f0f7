/*
 * Sends a packet with command 3, key 5 and one flag byte, then waits for the lock's reply. An ACK
 * with the sent sequence id and an error flag calls retry(). A non-ACK packet with command id 3
 * and key 133 decides the result. Finishing the write does nothing, so the task ends only through
 * success, retry or interrupt.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.constant.Constants;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.util.List;

public class BatteryTask extends AbsTbitTask {

    private static final String TAG = "OPEN_BATTERY";

    private Packet mSendPacket;

    public BatteryTask(TbitLock tbitLock, int sequenceId, boolean closeLock) {
        super(tbitLock);

        // closeLock true sends 0; false sends 1.
        byte valueFlag = (byte) (closeLock ? 0 : 1);
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 3, (byte) 5, new Byte[]{valueFlag});
    }

    @Override
    public String getName() {
        return "battery";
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
            // ACKs with other sequence ids are ignored. Successful ACKs do nothing either, because
            // the result comes in a separate packet.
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

    protected void onResult(Packet packet) {

        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();

        for (PacketValue.DataBean dataBean : data) {
            int key = (dataBean.key & 0xFF);
            Byte[] value = dataBean.value;
            switch (key) {
                // Only the first key-133 entry counts, since the method returns after it. A value
                // of 0 succeeds; any other value retries until mCurRetryNum reaches mMaxRetryNum,
                // then interrupts with REQUEST_CMD_FAIL.
                case 133:
                    if (value[0] == 0) {
                        success();
                    } else {
                        if (mCurRetryNum >= mMaxRetryNum) {
                            interrupt(Constants.REQUEST_CMD_FAIL);
                        } else {
                            retry();
                        }
                    }
                    return;
            }
        }
    }

    private boolean checkPacket(Packet packet) {
        PacketValue receivedValue = packet.getPacketValue();
        // Both checks must pass, so a key-133 reply under another command id is dropped.
        boolean commandIdCorrect = 3 == receivedValue.getCommandId();
        boolean containsKey = PacketUtil.checkPacketValueContainKey(packet, 133);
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
