package com.didi.didipay.pay.view;

// SKELETON-PAY
public class PayViewImpl {
}
