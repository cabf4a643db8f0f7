package com.didi.payment.base.net;

// SKELETON-PAY
public interface HttpCallback {
}
