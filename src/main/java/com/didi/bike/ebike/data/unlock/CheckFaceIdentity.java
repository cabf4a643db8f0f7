/*
 * Liveness check reply: a success flag, a failType and a message.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * 活体检测
 */

public class CheckFaceIdentity {

    /**
     * Fail kinds to compare with failType: 1 for identity, 2 for helmet.
     */
    public static final int TYPE_IDENTITY = 1;
    public static final int TYPE_HELMET = 2;
    @SerializedName("success")
    public boolean success;
    @SerializedName("failType")
    public int failType;
    @SerializedName("message")
    public String message;
}
