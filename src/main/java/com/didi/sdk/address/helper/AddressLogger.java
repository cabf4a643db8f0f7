package com.didi.sdk.address.helper;

import com.didi.sdk.address.util.LogUtils;

/** The helper package's name of the address log ({@link LogUtils#d}). */
public final class AddressLogger {

    private AddressLogger() {
    }

    public static void log(String tag, Throwable stack, String format, Object[] args) {
        LogUtils.d(tag, stack, format, args);
    }

    /** The same log without a stack. */
    public static void log(String tag, String format, Object... args) {
        LogUtils.d(tag, null, format, args);
    }
}
