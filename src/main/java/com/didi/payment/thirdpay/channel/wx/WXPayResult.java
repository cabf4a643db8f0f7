package com.didi.payment.thirdpay.channel.wx;

// SKELETON-PAY
public class WXPayResult {
}
