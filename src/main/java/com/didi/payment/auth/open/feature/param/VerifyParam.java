package com.didi.payment.auth.open.feature.param;

// SKELETON-PAY
public class VerifyParam {
}
