package com.didi.payment.paymethod.open.callback;

// SKELETON-PAY
public class PayCallback {
}
