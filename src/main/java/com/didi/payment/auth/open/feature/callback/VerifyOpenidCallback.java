package com.didi.payment.auth.open.feature.callback;

// SKELETON-PAY
public interface VerifyOpenidCallback {
}
