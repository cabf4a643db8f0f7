package com.didi.bike.htw.data.closelock;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a close-lock request (htw.o.closeLock), as the lock page reads it: the lock
 * status (1 when the lock closed) and the server's message. CloseLockResult reads the same answer
 * with its other fields.
 */
public class LockResult {
    @SerializedName("lockStatus")
    public int status = -1;

    @SerializedName("message")
    public String message;
}
