package com.didi.payment.base.net;

/**
 * A download's progress in percent, then its end.
 */
public interface DownCallback {

    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
