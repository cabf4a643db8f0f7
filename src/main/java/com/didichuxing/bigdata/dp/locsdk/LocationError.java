package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link ErrInfo} under the name that some listeners receive it by.
 */
public class LocationError extends ErrInfo {

    public LocationError(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    /** The error as a LocationError: itself when it is one, else a copy; null stays null. */
    public static LocationError from(ErrInfo errInfo) {
        if (errInfo == null || errInfo instanceof LocationError) {
            return (LocationError) errInfo;
        }
        return new LocationError(errInfo.getErrNo(), errInfo.getErrMessage());
    }
}
