package com.didi.sdk.payment.creditcard.api;

// SKELETON-PAY
public class CreditCardApi {
}
