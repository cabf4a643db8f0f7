package com.didi.didipay.pay.presenter.vm;

// SKELETON-PAY
public enum DidipayVerifyProcess {
}
