package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link ErrInfo} as the callers of {@link e} that use the long names receive it.
 */
public class LocationErrorInfo extends ErrInfo {

    public LocationErrorInfo(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    /** The error as a LocationErrorInfo: itself when it is one, else a copy; null stays null. */
    public static LocationErrorInfo from(ErrInfo errInfo) {
        if (errInfo == null || errInfo instanceof LocationErrorInfo) {
            return (LocationErrorInfo) errInfo;
        }
        return new LocationErrorInfo(errInfo.getErrNo(), errInfo.getErrMessage());
    }
}
