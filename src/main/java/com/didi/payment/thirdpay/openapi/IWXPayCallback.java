/*
 * Receives a WXPayResult, either built locally on failure or converted from an SDK response.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.wx.WXPayResult;

public interface IWXPayCallback {

    void onResult(WXPayResult payResult);
}
