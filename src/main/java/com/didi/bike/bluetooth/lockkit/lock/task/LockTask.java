/*
 * Sends one lock command built from a LockPayload under data id 1, then reads the reply frames
 * that TbitTask assembles. A same-id ACK calls runNow when requiresAck is set. A frame of the
 * command's own type that carries field 129 is decided by that field's first data byte: zero
 * stores the reply's password in lockContext and calls retryAfterDelay, and any other value fails
 * with AuthException.lockFailedRetry.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;

public class LockTask extends TbitTask {

    private LockPacket command;

    public LockTask(TbitLock lockContext, LockPayload payload, int commandId) {
        super(lockContext);
        Byte[] data = CommandFactory.buildDataBytes((byte) 1, payload);
        command = CommandFactory.buildCommand(commandId, (byte) 3, (byte) 1, data);
    }

    @Override
    protected void onRun() {
        sendData(command.toBytes(), false);
    }

    @Override
    protected void onPacketReceived(byte[] packet) {
        String frame = ByteUtils.toSpacedHexString(packet);
        BleLogger.info("LockTask", "onValueReceived: " + frame);
        LockPacket packetReceived = new LockPacket(packet);
        if (packetReceived.getHeader().isAck()) {
            boolean same = packetReceived.getHeader().getCommandId()
                    == command.getHeader().getCommandId();
            BleLogger.debug("LockTask", "receive ACK");
            if (same) {
                if (packetReceived.getHeader().requiresAck()) {
                    onAckCompleted();
                } else {
                    onAckPending();
                }
            }
            return;
        }
        if (isValidFrame(packetReceived)) {
            handleResponse(packetReceived);
        }
    }

    protected void handleResponse(LockPacket senderPacket) {
        PacketBody body = senderPacket.getBody();
        for (PacketBody.PacketField field : body.getFields()) {
            // 0x00ff turns a stored byte of -127 into 129, which is how the case below can match.
            int id = 0x00ff & field.id;
            Byte[] data = field.data;
            switch (id) {
                case 129:
                    if (data[0] != 0) {
                        fail(AuthException.lockFailedRetry);
                    } else {
                        lockContext.password = body.getPassword();
                        retryAfterDelay();
                    }
                    // Only the first field with id 129 is acted on; the return skips any later
                    // fields in the same frame.
                    return;
            }
        }
    }

    private boolean isValidFrame(LockPacket name) {
        // isSameType compares the reply against the sent command, so replies to other commands are
        // ignored even when they carry field 129.
        return CommandFactory.isSameType(name, command)
                && CommandFactory.hasElementId(name, 129);
    }

    @Override
    protected void scheduleTimeout() {

    }

    @Override
    public String getTaskName() {
        return "lock";
    }

    @Override
    protected BleError createTimeoutError() {
        // TbitTask sets received on any notify data, even bytes that never form a valid frame. A
        // timeout after some reply therefore reports lockFailedRetry, while a lock that sent
        // nothing gives BleError.LOCK_TIMEOUT.
        if (received) {
            return AuthException.lockFailedRetry;
        } else {
            return BleError.LOCK_TIMEOUT;
        }
    }

    private void onAckPending() {

    }

    private void onAckCompleted() {
        runNow();
    }
}
