/*
 * Reports a verification outcome, carrying the channel id on both success and failure.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyCallback {

    void onSuccess(int channelId, String phoneNum);

    void onFailure(int channelId, int errNo);

}
