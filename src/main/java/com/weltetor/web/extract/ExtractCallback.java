/*
 * Callback pair reporting whether native library extraction finished or failed.
 */
package com.weltetor.web.extract;

/**
 * 用于监听so解压情况
 *
 */
public interface ExtractCallback {
    public void onSuccess();

    public void onError(String errorMsg);
}
