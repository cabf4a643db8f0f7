package com.didi.drouter.router;

/**
 * How a request ended: whether a target was found and started.
 */
public class Result {
    private final Request mRequest;
    private final boolean mSuccess;

    Result(Request request, boolean success) {
        mRequest = request;
        mSuccess = success;
    }

    public Request getRequest() {
        return mRequest;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
