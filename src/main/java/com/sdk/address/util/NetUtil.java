/*
 * Classifies a failure as a network error by looking only at its direct cause.
 */
package com.sdk.address.util;

import android.text.TextUtils;

public class NetUtil {

    /**
     * Matches on the cause's toString text, so any cause naming ConnectException,
     * SocketTimeoutException or UnknownHostException counts. A null throwable or a null cause
     * returns false, whatever the outer exception is.
     */
    public static boolean isNetException(Throwable ex) {
        boolean isException = false;
        if (ex != null) {
            final Throwable cause = ex.getCause();
            if (cause != null) {
                final String errorLog = cause.toString();
                if (!TextUtils.isEmpty(errorLog)) {
                    if (errorLog.contains("ConnectException")) {    // Network is unreachable
                        isException = true;
                    } else if (errorLog.contains("SocketTimeoutException")) {
                        isException = true;
                    } else if (errorLog.contains("UnknownHostException")) {
                        isException = true;
                    }
                }
            }
        }
        return isException;
    }

}
