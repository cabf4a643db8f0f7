package com.didi.unifiedPay.sdk.net.api.trip;

// SKELETON-PAY
public class GetPayStatus {
}
