package com.didi.unifiedPay.component.widget;

// SKELETON-PAY
public class FailStateView {
}
