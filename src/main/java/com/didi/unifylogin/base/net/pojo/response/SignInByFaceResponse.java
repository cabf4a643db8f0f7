package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a sign-in with a face check: a login, or (errno 41030) the session and access
 * token of a face check that the user has still to pass.
 */
public class SignInByFaceResponse extends BaseLoginSuccessResponse implements Serializable {

    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("access_token")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
