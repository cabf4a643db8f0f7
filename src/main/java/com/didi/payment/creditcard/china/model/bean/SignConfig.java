package com.didi.payment.creditcard.china.model.bean;

// SKELETON-PAY
public class SignConfig {
}
