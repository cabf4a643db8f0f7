/*
 * Gson target holding the face recognition session id as a string.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * 人脸识别会话ID
 */

public class ApplySeesionId {
    @SerializedName("faceSessionId")
    public String faceSessionId;
}
