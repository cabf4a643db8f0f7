package com.didi.raven.model;

/**
 * The request part of a request record: parameters, result, duration in ms and result code.
 */
public class RavenRequestModel {
    private final Object param;
    private final Object result;
    private final long time;
    private final int code;

    public RavenRequestModel(Object param, Object result, long time, int code) {
        this.param = param;
        this.result = result;
        this.time = time;
        this.code = code;
    }

    public Object getParam() {
        return param;
    }

    public Object getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    public int getCode() {
        return code;
    }
}
