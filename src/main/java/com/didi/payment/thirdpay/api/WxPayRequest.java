package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;

/**
 * Receives WeChat's answer to a pay request.
 */
public interface WxPayRequest {
    void onPayResult(WXPayResult result);
}
