package com.didi.payment.auth.feature.verify.track;

// SKELETON-PAY
public class VerifyTracker {
}
