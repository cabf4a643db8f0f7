/*
 * Sends an unlock command with code 0x42 under type 0x23, carrying an encrypted password, to a
 * TbitLock and waits for the reply. A complete ACK for the packet's sequence number moves the task
 * on through runNow, and a same-type response holding element 0xc2 ends it: a zero status byte
 * stores the new password, runs parseResult on the field's bytes and finishes, any other status
 * fails with that status attached to the error.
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

public class UnlockWithHelmetTask extends TbitTask {
    private final static String TAG = "UnlockWithHelmetTask";
    private final LockPacket command;

    /**
     * @param context           操作的锁
     * @param encryptedPassword 动态密码
     */
    public UnlockWithHelmetTask(final TbitLock context, LockPayload encryptedPassword) {
        super(context);
        final Byte[] data = CommandFactory.buildDataBytes((byte) 0, encryptedPassword);
        // Type byte 0 precedes the payload; the 0xc2 looked for in replies is 0x42 with its top
        // bit set.
        command = CommandFactory.buildCommand(0x23, (byte) 3, (byte) 0x42, data);
    }

    /**
     * @param context           操作的锁
     * @param encryptedPassword 动态密码
     * @deprecated replaced with {@link UnlockWithHelmetTask#UnlockWithHelmetTask(TbitLock, LockPayload)}.
     */
    @Deprecated
    public UnlockWithHelmetTask(final TbitLock context, String encryptedPassword) {
        super(context);
        // buildPayload takes the password as a String; the packet gets the same type and code as
        // with the other constructor.
        final Byte[] data = buildPayload((byte) 0, encryptedPassword);
        command = CommandFactory.buildCommand(0x23, (byte) 3, (byte) 0x42, data);
    }

    @Override
    protected void onRun() {
        // super.onRun runs before the send, unlike UnlockTask, which replaces onRun outright.
        super.onRun();
        sendData(command.getBytes(), false);
    }


    @Override
    protected void onPacketReceived(byte[] data) {
        BleLogger.info(TAG, "onValueReceived: " + ByteUtils.toSpacedHexString(data));
        LockPacket pkt = new LockPacket(data);

        if (pkt.getHeader().isAck()) {
            boolean complete = pkt.getHeader().getSequence() == command.getHeader().getSequence();

            BleLogger.debug(TAG, "receive ACK");

            // 先接收到 ACK 包
            if (complete) {
                // Only a complete ACK for this packet's sequence moves the task on; other ACKs are
                // dropped.
                if (pkt.getHeader().isComplete()) runNow();
            }

        } else if (CommandFactory.isSameType(pkt, command) &&
                CommandFactory.hasElementByte(pkt, (byte) 0xc2)) {
            handlePacket(pkt);
        }
    }

    private void handlePacket(LockPacket rsp) {
        PacketBody responseBody = rsp.getBody();
        for (PacketBody.PacketField field : responseBody.getFields()) {
            // The id is compared as a signed byte, so the case constant is cast to byte (0xc2
            // becomes -62); only the first such field is handled before the method returns.
            switch (field.id) {
                case (byte) 0xc2: {
                    Byte[] b = field.value;
                    if (b[0] == 0) {
                        lockContext.password = responseBody.getPassword();
                        parseResult(field.value);
                        finish();
                    } else {
                        // withCode carries the lock's first status byte with the error, so the
                        // caller can tell failure causes apart.
                        BleError error = AuthException.unlockFailedRetry.withCode(field.value[0]);
                        fail(error);
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void scheduleTimeout() {
    }

    @Override
    public String getTaskName() {
        return "unlock_with_helmet";
    }
}
