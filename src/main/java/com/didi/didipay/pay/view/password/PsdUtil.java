package com.didi.didipay.pay.view.password;

// SKELETON-PAY
public class PsdUtil {
}
