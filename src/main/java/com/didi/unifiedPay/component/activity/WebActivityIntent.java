package com.didi.unifiedPay.component.activity;

// SKELETON-PAY
public class WebActivityIntent {
}
