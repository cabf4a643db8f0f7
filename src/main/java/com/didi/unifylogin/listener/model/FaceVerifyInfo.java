package com.didi.unifylogin.listener.model;

/**
 * What a face verification needs: the session the server opened, its access token, the business
 * code and the caller's token.
 */
public class FaceVerifyInfo {
    private String accessToken;
    private String sessionId;
    private String token;
    private int bizCode;

    public String getAccessToken() {
        return accessToken;
    }

    public FaceVerifyInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FaceVerifyInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public FaceVerifyInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public int getBizCode() {
        return bizCode;
    }

    public FaceVerifyInfo setBizCode(int bizCode) {
        this.bizCode = bizCode;
        return this;
    }
}
