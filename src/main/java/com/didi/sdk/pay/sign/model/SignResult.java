package com.didi.sdk.pay.sign.model;

// SKELETON-PAY
public class SignResult {
}
