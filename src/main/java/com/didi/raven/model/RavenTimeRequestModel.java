package com.didi.raven.model;

/**
 * The "time" entry of a timing record: the elapsed ms and its code.
 */
public class RavenTimeRequestModel {
    private final long time;
    private final int code;

    public RavenTimeRequestModel(long time, int code) {
        this.time = time;
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public int getCode() {
        return code;
    }
}
