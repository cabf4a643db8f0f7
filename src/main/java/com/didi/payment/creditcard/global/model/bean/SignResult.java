package com.didi.payment.creditcard.global.model.bean;

// SKELETON-PAY
public class SignResult {
}
