package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.callback.PayCallback;

/**
 * 第三方支付结果的通知
 */
public interface ResultNotifier {

    /**
     * 触发结果回调
     * @param callback
     */
    void setCallback(PayCallback callback);
}
