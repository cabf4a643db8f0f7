package com.didi.payment.creditcard.china;

// SKELETON-PAY
public class ChinaCardFeature {
}
