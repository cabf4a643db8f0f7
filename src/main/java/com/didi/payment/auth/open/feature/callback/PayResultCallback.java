package com.didi.payment.auth.open.feature.callback;

/**
 * The verify flow's result: the channel it ended on, with the authorization code on success or
 * an error code on failure.
 */
public interface PayResultCallback {

    void onSuccess(int channelId, String authorizationCode);

    void onFail(int channelId, int code);
}
