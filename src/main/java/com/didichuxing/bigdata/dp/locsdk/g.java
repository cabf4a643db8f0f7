package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link ErrInfo} as the callers of {@link e} name it: {@link #a()} is the error number and
 * {@link #b()} the message.
 */
public class g extends ErrInfo {

    public g(int errNo, String errMessage) {
        super(errNo, errMessage);
    }

    /** The error as a g: itself when it is one, else a copy; null stays null. */
    public static g from(ErrInfo errInfo) {
        if (errInfo == null || errInfo instanceof g) {
            return (g) errInfo;
        }
        return new g(errInfo.getErrNo(), errInfo.getErrMessage());
    }

    public int a() {
        return getErrNo();
    }

    public String b() {
        return getErrMessage();
    }
}
