package com.didi.payment.auth.feature.verify.activity;

// SKELETON-PAY
public class VerifyEmptyActivity {
}
