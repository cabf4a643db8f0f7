package com.didi.payment.thirdpay.api;

// SKELETON-PAY
public interface QQPayChannel {
}
