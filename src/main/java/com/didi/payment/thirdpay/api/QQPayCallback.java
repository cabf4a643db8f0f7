package com.didi.payment.thirdpay.api;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

/**
 * Receives QQ Wallet's answer.
 */
public interface QQPayCallback {
    void onPayResult(QQPayResult result);
}
