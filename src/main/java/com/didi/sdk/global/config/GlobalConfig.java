package com.didi.sdk.global.config;

// SKELETON-PAY
public class GlobalConfig {
}
