/*
 * Receives the outcome of an Alipay operation as a single AliPayResult object.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.alipay.AliPayResult;

/**
 * 支付宝回调接口
 **/
public interface IAliPayCallback {

    void onResult(AliPayResult payResult);
}
