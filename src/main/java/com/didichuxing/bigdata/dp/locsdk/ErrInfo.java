package com.didichuxing.bigdata.dp.locsdk;

/**
 * Why a location could not be had: a number (see {@link DIDILocation}'s listeners) and a message.
 */
public class ErrInfo {

    /** Location permission is not granted. */
    public static final int ERROR_NO_PERMISSION = 101;
    /** Location services of the phone are switched off. */
    public static final int ERROR_LOCATION_SWITCH_OFF = 102;
    /** No provider gave a location in time. */
    public static final int ERROR_TIMEOUT = 103;

    private int errNo;
    private String errMessage;

    public ErrInfo() {
    }

    public ErrInfo(int errNo, String errMessage) {
        this.errNo = errNo;
        this.errMessage = errMessage;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    @Override
    public String toString() {
        return "ErrInfo{" + errNo + ", " + errMessage + "}";
    }
}
