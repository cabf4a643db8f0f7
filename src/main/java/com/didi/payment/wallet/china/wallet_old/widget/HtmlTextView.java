package com.didi.payment.wallet.china.wallet_old.widget;

// SKELETON-PAY
public class HtmlTextView {
}
