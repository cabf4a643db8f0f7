package com.didi.unifiedPay.sdk.net;

// SKELETON-PAY
public class UnipayServiceFactory {
}
