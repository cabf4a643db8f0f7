package com.didi.unifiedPay.component.record;

// SKELETON-PAY
public class UnusualPayRecorder {
}
