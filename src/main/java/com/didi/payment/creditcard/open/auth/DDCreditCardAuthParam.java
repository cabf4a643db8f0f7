package com.didi.payment.creditcard.open.auth;

// SKELETON-PAY
public class DDCreditCardAuthParam {
}
