/*
 * Sends a time-slice unlock command with code 0x44 under type 0x25 to a TbitLock and waits for the
 * reply. A complete ACK for the packet's sequence number moves the task on through runNow, and a
 * same-type response holding element 0xc4 ends it: a zero status byte stores the new password,
 * runs parseResult on the field's bytes and finishes, any other status fails with that status
 * attached to the error.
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

public class TempUnlockWithHelmetTask extends TbitTask {
    private final static String TAG = "TempUnlockWithHelmetTask";
    private final LockPacket command;

    /**
     * 构造函数
     *
     * @param context   操作的锁
     * @param timeSlice 时间片段
     */
    public TempUnlockWithHelmetTask(final TbitLock context, LockPayload timeSlice) {
        super(context);
        final Byte[] data = CommandFactory.buildDataBytes((byte) 0, timeSlice);
        // Type byte 0 precedes the payload here, unlike the 49 in TempUnlockTask; the 0xc4 looked
        // for in replies is 0x44 with its top bit set.
        command = CommandFactory.buildCommand(0x25, (byte) 3, (byte) 0x44, data);
    }

    /**
     * @param context   操作的锁
     * @param pwdList   动态密码
     * @deprecated replaced with {@link TempUnlockWithHelmetTask#TempUnlockWithHelmetTask(TbitLock, LockPayload)}.
     */
    @Deprecated
    public TempUnlockWithHelmetTask(final TbitLock context, String pwdList) {
        super(context);
        // buildPayload takes the password list as a String; the packet gets the same type and code
        // as with the other constructor.
        final Byte[] data = buildPayload((byte) 0, pwdList);
        command = CommandFactory.buildCommand(0x25, (byte) 3, (byte) 0x44, data);
    }

    @Override
    protected void onRun() {
        // super.onRun runs before the send, unlike TempUnlockTask, which replaces onRun outright.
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
                CommandFactory.hasElementByte(pkt, (byte) 0xc4)) {
            handlePacket(pkt);
        }
    }

    private void handlePacket(LockPacket rsp) {
        PacketBody responseBody = rsp.getBody();
        for (PacketBody.PacketField field : responseBody.getFields()) {
            // The id is compared as a signed byte, so the case constant is cast to byte (0xc4
            // becomes -60); only the first such field is handled before the method returns.
            switch (field.id) {
                case (byte) 0xc4: {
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
        return "temp_unlock_with_helmet";
    }
}
