package com.didi.unifiedPay.component.dialog;

// SKELETON-PAY
public class PayInfoStore {
}
