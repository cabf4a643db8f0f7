package com.didi.bike.bluetooth.lockkit.lock.command.payload;

/**
 * What a lock command carries: the data to encrypt into the frame, and the server's payload for
 * the command.
 */
public class LockPayload {
    public String data;
    public String payload;
}
