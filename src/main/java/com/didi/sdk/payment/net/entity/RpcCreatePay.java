package com.didi.sdk.payment.net.entity;

// SKELETON-PAY
public class RpcCreatePay {
}
