package com.didi.unifiedPay.sdk.paytype161;

// SKELETON-PAY
public class PayType161Channel {
}
