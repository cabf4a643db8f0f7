package com.didi.sdk.payment.nopassword.entity;

// SKELETON-PAY
public class SignResult {
}
