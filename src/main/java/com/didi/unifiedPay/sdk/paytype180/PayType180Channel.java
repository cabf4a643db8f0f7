package com.didi.unifiedPay.sdk.paytype180;

// SKELETON-PAY
public class PayType180Channel {
}
