package com.didichuxing.kop;

/**
 * A failed KOP request: the api (or url) it was sent to, the gateway's code and message, and the
 * data the answer carried, if any. Network failures use -1000, unreadable answers -10086.
 */
public class ErrorBean<T> {
    public String api;
    public int code;
    public String msg;
    public T data;

    public ErrorBean(String api, int code, String msg) {
        this.api = api;
        this.code = code;
        this.msg = msg;
    }

    public String getApi() {
        return api;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ErrorBean{api='" + api + "', code=" + code + ", msg='" + msg + "'}";
    }
}
