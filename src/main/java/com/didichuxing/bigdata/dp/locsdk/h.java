package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link ErrInfo} as some {@link DIDILocationListener}s name it in
 * {@link DIDILocationListener#onLocationError(int, h)}.
 */
public class h extends ErrInfo {

    public h(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    /** The error as an h: itself when it is one, else a copy; null stays null. */
    public static h from(ErrInfo errInfo) {
        if (errInfo == null || errInfo instanceof h) {
            return (h) errInfo;
        }
        return new h(errInfo.getErrNo(), errInfo.getErrMessage());
    }
}
