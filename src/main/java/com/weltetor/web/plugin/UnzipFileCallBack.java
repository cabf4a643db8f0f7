/*
 * Callback pair that reports whether an unzip finished or failed.
 */
package com.weltetor.web.plugin;

public interface UnzipFileCallBack {
    void onDone();

    void onFail(String errorMessage);
}
