/*
 * Two-outcome callback through which CertManager reports its asynchronous checks.
 */
package com.quavinex.blackhorse.biz.login.cert;

/**
 * @desc : 实名认证相关的回调
 */
public interface CertCallback {

    void onSuccess();
    void onFail();
}
