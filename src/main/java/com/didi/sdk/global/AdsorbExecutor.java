package com.didi.sdk.global;

// SKELETON-PAY
public class AdsorbExecutor {
}
