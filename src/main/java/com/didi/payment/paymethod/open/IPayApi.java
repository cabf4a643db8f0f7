package com.didi.payment.paymethod.open;

// SKELETON-PAY
public interface IPayApi {
}
