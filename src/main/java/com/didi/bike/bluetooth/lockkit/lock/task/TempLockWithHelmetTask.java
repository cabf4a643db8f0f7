/*
 * Sends command 38, built with the bytes 3 and 69 and a payload under id 0, and waits for a reply
 * carrying field -59, the signed byte form of 197 (0xC5). A same-id ACK with requiresAck set calls
 * runNow. A zero status byte stores the reply's password, lets parseResult read a version string
 * from the remaining bytes and calls retryAfterDelay. A non-zero status byte fails with the error
 * that lockFailedRetry.fromCode gives for that code.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

public class TempLockWithHelmetTask extends TbitTask {

    private final LockPacket command;

    @Deprecated
    public TempLockWithHelmetTask(TbitLock context, String helmetWifi) {
        super(context);
        // buildPayload puts id 0 first, then each character of helmetWifi cut to 8 bits; a null or
        // empty string yields just {0}.
        Byte[] data = buildPayload((byte) 0, helmetWifi);
        command = CommandFactory.buildCommand(38,
                (byte) 3, (byte) 69, data);
    }

    public TempLockWithHelmetTask(TbitLock context, LockPayload payload) {
        super(context);
        Byte[] data = CommandFactory.buildDataBytes((byte) 0, payload);
        command = CommandFactory.buildCommand(38,
                (byte) 3, (byte) 69, data);
    }

    @Override
    protected void onRun() {
        // super.onRun is empty in TbitTask, so only the send below runs.
        super.onRun();
        sendData(command.toBytes(), false);
    }

    @Override
    protected void onPacketReceived(byte[] packet) {
        String frame = ByteUtils.toSpacedHexString(packet);
        BleLogger.info("TempLockWithHelmetTask", "onValueReceived: " + frame);
        LockPacket packetReceived = new LockPacket(packet);
        if (packetReceived.getHeader().isAck()) {
            boolean same = packetReceived.getHeader().getCommandId() == command.getHeader().getCommandId();
            BleLogger.debug("TempLockWithHelmetTask", "receive ACK");
            // An ACK without requiresAck, or one for another command id, takes no action.
            if (same && packetReceived.getHeader().requiresAck()) {
                runNow();
            }
            return;
        }

        if (CommandFactory.isSameType(packetReceived, command)
                && CommandFactory.hasElementByte(packetReceived, (byte) -59)) {
            handleResponse(packetReceived);
        }
    }

    private void handleResponse(LockPacket senderPacket) {
        PacketBody senderBody = senderPacket.getBody();
        for (PacketBody.PacketField field : senderBody.getFields()) {
            // field.id is compared as a signed byte, so -59 matches without masking; the return
            // means only the first such field is handled.
            if (field.id != -59) {
                continue;
            }
            if (field.data[0] == 0) {
                lockContext.password = senderBody.getPassword();
                parseResult(field.data);
                retryAfterDelay();
            } else {
                fail(AuthException.lockFailedRetry.fromCode(field.data[0]));
            }
            return;
        }
    }

    @Override
    protected void scheduleTimeout() {

    }

    @Override
    public String getTaskName() {
        return "temp_lock_with_helmet";
    }
}
