package com.didi.sdk.payment;

// SKELETON-PAY
public class IDidiPayApi {
}
