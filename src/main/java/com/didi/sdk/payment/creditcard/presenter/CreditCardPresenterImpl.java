package com.didi.sdk.payment.creditcard.presenter;

// SKELETON-PAY
public class CreditCardPresenterImpl {
}
