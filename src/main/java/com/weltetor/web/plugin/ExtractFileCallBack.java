/*
 * Completion callback: onDone on success, onFail with an error message otherwise.
 */
package com.weltetor.web.plugin;

public interface ExtractFileCallBack {
    void onDone();

    void onFail(String errorMsg);
}
