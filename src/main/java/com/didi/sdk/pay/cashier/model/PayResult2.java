package com.didi.sdk.pay.cashier.model;

// SKELETON-PAY
public class PayResult2 {
}
