/*
 * Holds the business code, session id and access token passed along for a face step, as plain
 * fields with getters and setters.
 */
package com.didi.unifylogin.listener.pojo;

public class FaceParam {
    private int bizCode;
    private String sessionId;
    private String accessToken;


    public int getBizCode() {
        return bizCode;
    }

    /**
     * Returns void, unlike the session id and token setters, which return this so their calls can
     * be chained.
     */
    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }


    public String getSessionId() {
        return sessionId;
    }

    public FaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public FaceParam setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
