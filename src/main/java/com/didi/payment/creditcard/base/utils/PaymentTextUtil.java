package com.didi.payment.creditcard.base.utils;

// SKELETON-PAY
public class PaymentTextUtil {
}
