package com.didi.unifiedPay.sdk.net;

/**
 * A failed cashier request: the server's errno (or the HTTP status, -1 for no answer) and the
 * message to show.
 */
public class Error {
    public final int errno;
    public final String msg;

    public Error(int errno, String msg) {
        this.errno = errno;
        this.msg = msg;
    }
}
