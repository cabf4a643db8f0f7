package com.didi.payment.creditcard.global.model;

// SKELETON-PAY
public class CancelCardParam {
}
