package com.didi.sdk.global.paypal.activity;

// SKELETON-PAY
public class GlobalBaseActivity {
}
