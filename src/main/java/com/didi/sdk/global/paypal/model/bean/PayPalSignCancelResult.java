package com.didi.sdk.global.paypal.model.bean;

// SKELETON-PAY
public class PayPalSignCancelResult {
}
