package com.didi.payment.auth.api.verify.bean;

// SKELETON-PAY
public enum VerifyBean {
}
