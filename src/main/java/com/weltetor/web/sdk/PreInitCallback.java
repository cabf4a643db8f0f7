/*
 * Callback that reports pre-initialization success with a message, or failure with a code and
 * message.
 */
package com.weltetor.web.sdk;

public interface PreInitCallback {
    void onSuccess(String msg);

    void onFailed(String code, String msg);
}
