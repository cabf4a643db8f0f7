/*
 * Sends a temporary-lock command built from a LockPayload under data id 48, then reads the reply
 * frames that TbitTask assembles. A same-id ACK calls runNow when requiresAck is set. A frame of
 * the command's own type that carries field 129 is decided by its first data byte: zero stores the
 * reply's password in lockContext and calls retryAfterDelay, and any other value fails with
 * AuthException.lockFailedRetry.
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

public class TempLockTask extends TbitTask {

    private LockPacket command;

    public TempLockTask(TbitLock lockContext, LockPayload payload, int commandId) {
        super(lockContext);
        Byte[] data = CommandFactory.buildDataBytes((byte) 48, payload);
        command = CommandFactory.buildCommand(commandId, (byte) 3, (byte) 1, data);
    }

    @Override
    protected void onRun() {
        sendData(command.toBytes(), false);
    }

    @Override
    protected void onPacketReceived(byte[] packet) {
        String frame = ByteUtils.toSpacedHexString(packet);
        BleLogger.info("TempLockTask", "onValueReceived: " + frame);
        LockPacket packetReceived = new LockPacket(packet);
        if (packetReceived.getHeader().isAck()) {
            boolean same = packetReceived.getHeader().getCommandId()
                    == command.getHeader().getCommandId();
            BleLogger.debug("TempLockTask", "receive ACK");
            if (same) {
                // An ACK for a different command id, or one without requiresAck, leads to no call
                // and ends at the return.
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
            // 0x00ff turns a stored byte of -127 into 129 so the case below can match.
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
                    // Only the first field with id 129 decides the outcome; later fields in the
                    // frame are skipped.
                    return;
            }
        }
    }

    private boolean isValidFrame(LockPacket name) {
        // A reply must match the sent command's type and carry field 129, so frames for other
        // commands never reach handleResponse.
        return CommandFactory.isSameType(name, command)
                && CommandFactory.hasElementId(name, 129);
    }

    @Override
    protected void scheduleTimeout() {

    }

    @Override
    public String getTaskName() {
        return "temp_lock";
    }

    private void onAckPending() {

    }

    private void onAckCompleted() {
        runNow();
    }
}
