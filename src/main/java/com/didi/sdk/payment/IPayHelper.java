package com.didi.sdk.payment;

// SKELETON-PAY
public interface IPayHelper {
}
