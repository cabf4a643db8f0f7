package com.didi.sdk.pay.base;

// SKELETON-PAY
public class PayRpcServiceFactory {
}
