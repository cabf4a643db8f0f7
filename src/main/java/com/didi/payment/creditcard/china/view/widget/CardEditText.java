package com.didi.payment.creditcard.china.view.widget;

// SKELETON-PAY
public class CardEditText {
}
