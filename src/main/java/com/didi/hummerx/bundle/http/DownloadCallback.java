/*
 * Callback that receives a download's raw response bytes, or the exception that ended it.
 */
package com.didi.hummerx.bundle.http;

public interface DownloadCallback {
    void onComplete(byte[] response);

    void onError(Exception e);
}
