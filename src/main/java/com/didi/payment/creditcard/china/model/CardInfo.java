package com.didi.payment.creditcard.china.model;

// SKELETON-PAY
public class CardInfo {
}
