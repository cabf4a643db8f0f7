/*
 * Sends one command whose data comes from the lock's encrypt_key extra, then reads the reply
 * frames that TbitTask assembles. A same-id ACK calls runNow when its header says requiresAck and
 * is otherwise ignored. Any other frame reaches handleResponse only if its body type is 5 and it
 * carries field id 2. A timeout reports AuthException.authFailed.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.AuthException;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.CommandFactory;
import com.didi.bike.bluetooth.lockkit.util.TextCodec;

public class CommunicationTask extends TbitTask {

    private LockPacket command;

    public CommunicationTask(TbitLock context, int cmdId) {
        super(context);
        String key = context.getExtras().getString("encrypt_key");
        // The key string and a length argument of 32 go to TextCodec, and the resulting bytes
        // become the command data, with the bytes 2 and 1 also passed to buildCommand.
        Byte[] keyBytes = TextCodec.parseFixedBytes(key, 32);
        command = CommandFactory.buildCommand(cmdId, (byte) 2, (byte) 1, keyBytes);
    }

    @Override
    protected void onRun() {
        sendData(command.toBytes(), false);
    }

    @Override
    protected void onPacketReceived(byte[] packet) {
        String frame = ByteUtils.toSpacedHexString(packet);
        BleLogger.info("CommunicationTask", "onValueReceived: " + frame);
        LockPacket packetReceived = new LockPacket(packet);
        if (packetReceived.getHeader().isAck()) {
            // An ACK is matched only by command id, so an ACK for another command reaches the
            // return below and is dropped without reaching handleResponse.
            boolean same = packetReceived.getHeader().getCommandId()
                    == command.getHeader().getCommandId();
            BleLogger.debug("CommunicationTask", "receive ACK");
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

    protected void handleResponse(LockPacket packet) {
        PacketBody body = packet.getBody();
        // Each case ends in continue rather than return, so every field is visited and one frame
        // can lead to both retryAfterDelay and runNow.
        for (PacketBody.PacketField field : body.getFields()) {
            // Masking with 0xff reads the id as unsigned, so a stored byte of -126 becomes 130 and
            // can match the case below.
            int id = 0x00ff & field.id;
            Byte[] data = field.data;
            switch (id) {
                // Id 2 with a first data byte of 1 calls retryAfterDelay; any other value of that
                // byte does nothing and the loop moves to the next field.
                case 2:
                    if (data[0] == 1) {
                        retryAfterDelay();
                    }
                    continue;
                case 130:
                    // Every value of the first byte, including values outside 0 to 3, calls
                    // runNow, so field 130 leads to the same call whatever status it reports.
                    switch (data[0]) {
                        case 0:
                            runNow();
                            continue;
                        case 1:
                            runNow();
                            continue;
                        case 2:
                            runNow();
                            continue;
                        case 3:
                            runNow();
                            continue;
                        default:
                            runNow();
                            continue;
                    }
            }
        }
    }

    private boolean isValidFrame(LockPacket name) {
        return 5 == name.getBody().getType()
                && CommandFactory.hasElementId(name, 2);
    }

    @Override
    protected void scheduleTimeout() {

    }

    @Override
    public String getTaskName() {
        return "communication";
    }

    @Override
    protected BleError createTimeoutError() {
        return AuthException.authFailed;
    }

    private void onAckPending() {

    }

    private void onAckCompleted() {
        runNow();
    }
}
