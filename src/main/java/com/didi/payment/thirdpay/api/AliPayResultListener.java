package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.ali.AliPayResult;

/**
 * Receives Alipay's answer to a pay request.
 */
public interface AliPayResultListener {
    void onPayResult(AliPayResult result);
}
