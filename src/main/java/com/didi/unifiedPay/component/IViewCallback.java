package com.didi.unifiedPay.component;

// SKELETON-PAY
public class IViewCallback {
}
