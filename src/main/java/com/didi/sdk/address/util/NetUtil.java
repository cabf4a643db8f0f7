/*
 * Counts a throwable as a network failure when it is a connection refusal, a socket timeout or an
 * unknown host. Null counts as no failure, and only the throwable's own type is checked, not its
 * cause.
 */
package com.didi.sdk.address.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 一方地址库SDK 网络请求的工具类。
 */
public class NetUtil {

    /**
     * 是否属于网络异常。
     *
     * @return returns true if network exception.
     */
    public static boolean isNetException(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            return true;
        }
        return false;
    }
}
