/*
 * Receives the outcome of one share: completed, failed with a code, or cancelled.
 */
package com.didi.bike.ammox.biz.share;

public interface ShareCallback {

    void onComplete();

    void onError(int nErrorCode);

    void onCancel();
}
