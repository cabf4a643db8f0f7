/*
 * Callback with one method that receives a throwable.
 */
package com.weltetor.web.sdk;

public interface ThrowableCallback {
    void onError(Throwable e);
}
