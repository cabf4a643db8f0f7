package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link ErrInfo} under the name that some listeners receive it by.
 */
public class LocationErrInfo extends ErrInfo {

    public LocationErrInfo(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    /** The error as a LocationErrInfo: itself when it is one, else a copy; null stays null. */
    public static LocationErrInfo from(ErrInfo errInfo) {
        if (errInfo == null || errInfo instanceof LocationErrInfo) {
            return (LocationErrInfo) errInfo;
        }
        return new LocationErrInfo(errInfo.getErrNo(), errInfo.getErrMessage());
    }
}
