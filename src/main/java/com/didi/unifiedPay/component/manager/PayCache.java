package com.didi.unifiedPay.component.manager;

// SKELETON-PAY
public class PayCache {
}
