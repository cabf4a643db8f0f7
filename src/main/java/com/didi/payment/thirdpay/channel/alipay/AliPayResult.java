package com.didi.payment.thirdpay.channel.alipay;

// SKELETON-PAY
public class AliPayResult {
}
