/*
 * Request for the hm.u.checkFaceIdentity call. Gson sends token, faceSessionId, type and uid under
 * the same keys, and the reply is read into CheckFaceIdentityResult.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.u.checkFaceIdentity", version = "1.0.0", product = "ebike")
public class CheckFaceIdentityReq implements Request<CheckFaceIdentityResult> {

    @SerializedName("token")
    public String token;

    /**
     * Uses the same key as FaceSessionInfo.faceSessionId, so a value read there can be sent back
     * here unchanged.
     */
    @SerializedName("faceSessionId")
    public String faceSessionId;

    @SerializedName("type")
    public int type;

    @SerializedName("uid")
    public String uid;
}
