/*
 * Receives a QQPayResult, which ThirdPayReceiver fills from the QQ SDK response.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

public interface IQQPayCallback {

    void onResult(QQPayResult payResult);
}
