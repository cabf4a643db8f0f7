package com.didi.payment.creditcard.global.widget;

// SKELETON-PAY
public class DecimalEditText {
}
