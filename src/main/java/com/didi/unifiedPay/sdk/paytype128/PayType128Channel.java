package com.didi.unifiedPay.sdk.paytype128;

// SKELETON-PAY
public class PayType128Channel {
}
