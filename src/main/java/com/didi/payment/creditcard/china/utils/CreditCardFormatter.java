package com.didi.payment.creditcard.china.utils;

// SKELETON-PAY
public class CreditCardFormatter {
}
