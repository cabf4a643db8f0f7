/*
 * Sends an unlock command carrying an encrypted password to a TbitLock and waits for the reply.
 * The packet is built once from the given token type, code 0x02 and a payload with type byte 0; a
 * complete ACK for its sequence number lets the task go on through runNow, and a same-type
 * response with element 0x82 finishes it on a zero status byte, storing the new password, or fails
 * it otherwise. createTimeoutError chooses the error reported on timeout.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

public class UnlockTask extends TbitTask {
    private final static String TAG = "UnlockTask";

    private LockPacket command;

    /**
     * 构造函数
     *
     * @param context           上下文，操作的锁信息
     * @param encryptedPassword 加密的密码
     * @param tokenType         token type
     */
    public UnlockTask(TbitLock context, LockPayload encryptedPassword, int tokenType) {
        super(context);
        final Byte[] data = CommandFactory.buildDataBytes((byte) 0, encryptedPassword);
        // The reply is looked for in element 0x82, the command code 0x02 with its top bit set.
        command = CommandFactory.buildCommand(tokenType, (byte) 3, (byte) 0x02, data);
    }

    @Override
    protected void onRun() {
        sendData(command.getBytes(), false);
    }

    protected void handlePacket(LockPacket rsp) {
        PacketBody responseBody = rsp.getBody();
        for (PacketBody.PacketField field : responseBody.getFields()) {
            // Masking with 0xff lets the signed byte -126 match 0x82; only the first 0x82 field is
            // handled before the method returns.
            switch (field.id & 0xff) {
                case 0x82: {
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
     * Both the command type and the presence of element 0x82 must match; other packets of the same
     * type are ignored.
     */
    private boolean isValidResponse(LockPacket rsp) {
        return CommandFactory.isSameType(rsp, command) &&
                CommandFactory.hasElementId(rsp, 0x82);
    }

    // 收到完整 ACK, 继续执行 Task
    private void onAckComplete() {
        runNow();
    }

    @Override
    protected BleError createTimeoutError() {
        // received is inherited from the base task: once data has arrived, a timeout is reported
        // as the retryable unlock failure, and before that as BleError.TIMEOUT.
        return received ? AuthException.unlockFailedRetry : BleError.TIMEOUT;
    }

    // 收到 ACK 但没收完
    private void onAckPending() {
    }

    @Override
    protected void scheduleTimeout() {
    }

    @Override
    public String getTaskName() {
        return "unlock";
    }
}
