package com.didi.universal.pay.sdk.method.proto;

// SKELETON-PAY
public class UnifiedCashierMessage {
}
