/*
 * Mutable holder for the result of a third-party login: client id, result code and message,
 * request code, token and token start stamp. Each setter returns the same instance, so a response
 * can be filled in one chained expression. Fields left unset read as null for strings and 0 for
 * the numbers.
 */
package com.didi.thirdpartylogin.base.model;

public class ThirdPartyLoginResp {
    private String clientId;
    private int code;
    private String msg;
    private int requestCode;
    private String token;
    private long tokenStartStamp;


    public String getClientId() {
        return clientId;
    }

    /**
     * Returns this rather than void, e.g. new ThirdPartyLoginResp().setCode(0).setMsg("ok") sets
     * both fields on one object.
     */
    public ThirdPartyLoginResp setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public int getCode() {
        return code;
    }

    public ThirdPartyLoginResp setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ThirdPartyLoginResp setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ThirdPartyLoginResp setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThirdPartyLoginResp setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTokenStartStamp() {
        return tokenStartStamp;
    }

    public ThirdPartyLoginResp setTokenStartStamp(long tokenStartStamp) {
        this.tokenStartStamp = tokenStartStamp;
        return this;
    }
}
