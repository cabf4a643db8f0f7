package com.didi.sdk.payment.newwallet.widget;

// SKELETON-PAY
public class HtmlTextView {
}
