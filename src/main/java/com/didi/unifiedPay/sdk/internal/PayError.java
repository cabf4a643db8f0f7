package com.didi.unifiedPay.sdk.internal;

// SKELETON-PAY
public class PayError {
}
