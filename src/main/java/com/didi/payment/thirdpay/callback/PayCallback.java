package com.didi.payment.thirdpay.callback;

/**
 *
 * 第三方支付结果回调
 */
public interface PayCallback {

    /**
     * 支付结果
     */
    void onResult();
}
