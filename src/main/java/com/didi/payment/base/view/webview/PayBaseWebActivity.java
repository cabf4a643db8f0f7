package com.didi.payment.base.view.webview;

// SKELETON-PAY
public class PayBaseWebActivity {
}
