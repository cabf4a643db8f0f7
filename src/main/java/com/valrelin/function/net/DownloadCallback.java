/*
 * Callbacks made by HttpHelper.download: progress percent, the full body's bytes, or an error.
 */
package com.valrelin.function.net;

public interface DownloadCallback {

    void onProgress(int percent);

    void onData(byte[] bytes);

    void onError();
}
