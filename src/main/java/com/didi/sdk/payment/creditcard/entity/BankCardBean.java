package com.didi.sdk.payment.creditcard.entity;

// SKELETON-PAY
public class BankCardBean {
}
