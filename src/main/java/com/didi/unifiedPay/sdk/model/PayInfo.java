package com.didi.unifiedPay.sdk.model;

// SKELETON-PAY
public class PayInfo {
}
