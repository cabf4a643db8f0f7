package com.didi.didipay.pay.view.keyboard;

// SKELETON-PAY
public class DidipayRsaKeyBoardView {
}
