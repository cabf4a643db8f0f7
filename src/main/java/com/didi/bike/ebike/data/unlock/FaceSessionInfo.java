/*
 * Holds the faceSessionId from a reply, under the same key CheckFaceIdentityReq sends.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

public class FaceSessionInfo {

    @SerializedName("faceSessionId")
    public String faceSessionId;

}
