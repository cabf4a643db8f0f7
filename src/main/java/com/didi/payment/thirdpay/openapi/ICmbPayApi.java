package com.didi.payment.thirdpay.openapi;

// SKELETON-PAY
public interface ICmbPayApi {
}
