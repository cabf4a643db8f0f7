package com.didi.didipay.web.hybird.config;

// SKELETON-PAY
public class DidipayCallbackFunction {
}
