package com.didi.unifiedPay.sdk.net.pay;

// SKELETON-PAY
public class ResultHandler {
}
