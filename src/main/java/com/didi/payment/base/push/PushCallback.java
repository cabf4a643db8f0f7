package com.didi.payment.base.push;

// SKELETON-PAY
public interface PushCallback {
}
