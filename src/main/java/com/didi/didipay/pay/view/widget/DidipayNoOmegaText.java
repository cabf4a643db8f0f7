package com.didi.didipay.pay.view.widget;

// SKELETON-PAY
public class DidipayNoOmegaText {
}
