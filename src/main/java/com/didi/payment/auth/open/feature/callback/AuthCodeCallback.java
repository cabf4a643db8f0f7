package com.didi.payment.auth.open.feature.callback;

/**
 * The authorization code a channel returned, or the reason it did not; the reason may be null.
 */
public interface AuthCodeCallback {

    void onSuccess(String authCode);

    void onFailure(String reason);
}
