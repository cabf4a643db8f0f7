package com.didi.universal.pay.sdk.method.model;

// SKELETON-PAY
public class PrepayInfo {
}
