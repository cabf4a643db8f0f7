/*
 * Sends command 36, built with the bytes 3 and 67 and a payload under id 0, and waits for a reply
 * carrying field -61, the signed byte form of 195 (0xC3). A same-id ACK with requiresAck set calls
 * runNow. A zero status byte stores the reply's password, lets parseResult read a version string
 * from the remaining bytes and calls retryAfterDelay. A non-zero status byte fails with the error
 * that AuthException.lockFailedRetry.fromCode gives for that code.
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

public class LockWithHelmetTask extends TbitTask {

    private final LockPacket command;

    @Deprecated
    public LockWithHelmetTask(TbitLock context, String helmetWifi) {
        super(context);
        // buildPayload puts id 0 first and then each character of helmetWifi cut to its low 8
        // bits; an empty or null string gives just {0}.
        Byte[] data = buildPayload((byte) 0, helmetWifi);
        command = CommandFactory.buildCommand(36,
                (byte) 3, (byte) 67, data);
    }

    public LockWithHelmetTask(TbitLock context, LockPayload payload) {
        super(context);
        Byte[] data = CommandFactory.buildDataBytes((byte) 0, payload);
        command = CommandFactory.buildCommand(36,
                (byte) 3, (byte) 67, data);
    }

    @Override
    protected void onRun() {
        // super.onRun is empty in TbitTask, so the send below is all that runs.
        super.onRun();
        sendData(command.toBytes(), false);
    }

    @Override
    protected void onPacketReceived(byte[] packet) {
        String frame = ByteUtils.toSpacedHexString(packet);
        BleLogger.info("LockWithHelmetTask", "onValueReceived: " + frame);
        LockPacket packetReceived = new LockPacket(packet);
        if (packetReceived.getHeader().isAck()) {
            boolean same = packetReceived.getHeader().getCommandId() == command.getHeader().getCommandId();
            BleLogger.debug("LockWithHelmetTask", "receive ACK");
            // An ACK without requiresAck, and any ACK for another command id, takes no action and
            // ends at the return.
            if (same && packetReceived.getHeader().requiresAck()) {
                runNow();
            }
            return;
        }

        if (CommandFactory.isSameType(packetReceived, command)
                && CommandFactory.hasElementByte(packetReceived, (byte) -61)) {
            handleResponse(packetReceived);
        }
    }

    private void handleResponse(LockPacket senderPacket) {
        PacketBody senderBody = senderPacket.getBody();
        for (PacketBody.PacketField field : senderBody.getFields()) {
            // field.id is compared as a signed byte, so no mask is needed for -61 to match; only
            // the first such field is handled.
            if (field.id != -61) {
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
        return "lock_with_helmet";
    }
}
