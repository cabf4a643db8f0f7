/*
 * Listener reporting split loading completion, or failure with an integer error code.
 */
package com.weltetor.web.plugin;

public interface OnSplitLoadListener {
    void onCompleted();

    void onFailed(int errorCode);
}
