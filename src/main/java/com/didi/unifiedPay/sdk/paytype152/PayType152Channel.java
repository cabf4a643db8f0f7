package com.didi.unifiedPay.sdk.paytype152;

// SKELETON-PAY
public class PayType152Channel {
}
