package com.didi.didipay.pay.model.vm;

// SKELETON-PAY
public class DidipayFingerprintStatus {
}
