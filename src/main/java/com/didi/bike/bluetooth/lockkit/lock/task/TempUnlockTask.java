/*
 * Sends one temporary-unlock command to a TbitLock and waits for the lock's answer. The packet is
 * built once in the constructor and sent on each run; incoming packets are split into ACKs for
 * that packet's sequence number, where a complete ACK lets the task go on through runNow, and
 * same-type responses carrying element 0x81, which finish or fail the task. On success the
 * password from the response replaces lockContext.password.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

/**
 * 临时解锁
 * 锁开后密码会改变，SDK 会自动更新临时数据，无需调用方关心
 */
public class TempUnlockTask extends TbitTask {
    private final static String TAG = "TempUnlockTask";

    private LockPacket command;

    /**
     * 构造函数
     *
     * @param context   操作的锁
     * @param timeSlice 时间片段
     * @param tokenType token type
     */
    public TempUnlockTask(final TbitLock context, LockPayload timeSlice, int tokenType) {
        super(context);
        // The data starts with type byte 49 followed by the time-slice payload; the response check
        // below looks for element 0x81, which is the command code 0x01 with its top bit set.
        final Byte[] data = CommandFactory.buildDataBytes((byte) 49, timeSlice);
        command = CommandFactory.buildCommand(tokenType, (byte) 3, (byte)0x01, data);
    }

    @Override
    protected void onRun() {
        sendData(command.getBytes(), false);
    }


    protected void handlePacket(LockPacket rsp) {
        PacketBody responseBody = rsp.getBody();
        for (PacketBody.PacketField field : responseBody.getFields()) {
            // Masking with 0xff turns the signed byte into 0..255 so it can match 0x81; without it
            // the byte reads as -127. Only the first 0x81 field is handled, and a non-zero first
            // value byte fails the task with the retryable unlock error.
            switch (field.id & 0xff) {
                case 0x81: {
                    Byte[] b = field.value;
                    if (b[0] == 0) {
                        lockContext.password = responseBody.getPassword();
                        finish();
                    } else {
                        fail(AuthException.unlockFailedRetry);
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onPacketReceived(byte[] data) {
        BleLogger.info(TAG, "onValueReceived: " + ByteUtils.toSpacedHexString(data));
        LockPacket pkt = new LockPacket(data);

        if (pkt.getHeader().isAck()) {
            // ACKs for another sequence number are ignored, and a matching but incomplete ACK only
            // reaches the empty onAckPending.
            boolean complete = pkt.getHeader().getSequence() == command.getHeader().getSequence();

            BleLogger.debug(TAG, "receive ACK");

            // 先接收到 ACK 包
            if (complete) {
                if (pkt.getHeader().isComplete()) onAckComplete();
                else onAckPending();
            }

        } else if (isValidResponse(pkt)) {
            handlePacket(pkt);
        }
    }

    /**
     * Both the command type and the presence of element 0x81 must match; other packets of the same
     * type are ignored.
     */
    private boolean isValidResponse(LockPacket rsp) {
        return CommandFactory.isSameType(rsp, command) &&
                CommandFactory.hasElementId(rsp, 0x81);
    }

    // 收到完整 ACK, 继续执行 Task
    private void onAckComplete() {
        runNow();
    }

    // 收到 ACK 但没收完
    private void onAckPending() {
    }

    @Override
    protected void scheduleTimeout() {
    }

    @Override
    public String getTaskName() {
        return "temp_unlock";
    }
}
