package com.didi.universal.pay.sdk.model;

// SKELETON-PAY
public class ThirdPayResult {
}
