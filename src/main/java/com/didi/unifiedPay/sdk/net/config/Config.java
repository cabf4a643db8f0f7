package com.didi.unifiedPay.sdk.net.config;

// SKELETON-PAY
public class Config {
}
