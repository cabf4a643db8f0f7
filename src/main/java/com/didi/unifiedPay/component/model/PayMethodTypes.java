package com.didi.unifiedPay.component.model;

// SKELETON-PAY
public class PayMethodTypes {
}
