package com.didi.payment.creditcard.global;

// SKELETON-PAY
public class GlobalCardFeature {
}
