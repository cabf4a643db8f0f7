package com.didi.unifiedPay.sdk.paytype150;

// SKELETON-PAY
public class PayType150Channel {
}
