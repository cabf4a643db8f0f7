package com.didi.payment.auth.open.feature.callback;

/**
 * The openid a channel (WeChat mini program, Alipay) returned, or the reason it did not; the
 * reason may be null.
 */
public interface VerifyOpenidCallback {

    void onSuccess(String openid);

    void onFailure(String reason);
}
