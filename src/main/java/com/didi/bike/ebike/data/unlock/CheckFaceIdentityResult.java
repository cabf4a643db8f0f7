/*
 * Gson reads a success flag, a numeric failure type and a message from same-named keys; missing
 * keys leave false, 0 and null.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * 活体检测结果
 */

public class CheckFaceIdentityResult {

    @SerializedName("success")
    public boolean success;

    @SerializedName("failType")
    public int failType;

    @SerializedName("message")
    public String message;
    
}
