package com.didi.payment.auth.open.feature.callback;

// SKELETON-PAY
public class PayResultCallback {
}
