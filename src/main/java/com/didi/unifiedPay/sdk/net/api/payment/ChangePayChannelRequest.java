package com.didi.unifiedPay.sdk.net.api.payment;

// SKELETON-PAY
public class ChangePayChannelRequest {
}
