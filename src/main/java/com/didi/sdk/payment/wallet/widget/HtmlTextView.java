package com.didi.sdk.payment.wallet.widget;

// SKELETON-PAY
public class HtmlTextView {
}
