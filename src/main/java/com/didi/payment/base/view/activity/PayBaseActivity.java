package com.didi.payment.base.view.activity;

// SKELETON-PAY
public class PayBaseActivity {
}
