package com.didi.unifiedPay.component;

// SKELETON-PAY
public interface PayHost {
}
