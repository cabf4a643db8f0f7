package com.didichuxing.bigdata.dp.locsdk;

/**
 * A location error as {@link LocationUpdateListener} gives it: the same as {@link ErrInfo}, with
 * its message under another name.
 */
public class ErrorInfo extends ErrInfo {

    public ErrorInfo(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    public String getErrorMessage() {
        return getErrMessage();
    }
}
