package com.didi.sdk.address.helper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Classifies a throwable as a network failure by its type.
 */
public class NetworkExceptions {

    public static boolean isNetworkError(Throwable e) {
        // Null gives false. Subclasses of the three types count, but a wrapping exception does
        // not, since its cause is not examined.
        return e != null && (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException);
    }

}
