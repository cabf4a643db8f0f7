package com.valrelin.function.net;

/**
 * Progress and outcome of a download.
 */
public interface DidiPayDownCallBack {
    void onProgress(int progress);

    void onSuccess(byte[] bytes);

    void onFailure();
}
