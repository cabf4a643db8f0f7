package com.didi.payment.wallet.china.signlist.view.widget;

// SKELETON-PAY
public class SpanTextView {
}
