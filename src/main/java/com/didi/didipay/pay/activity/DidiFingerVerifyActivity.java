package com.didi.didipay.pay.activity;

// SKELETON-PAY
public class DidiFingerVerifyActivity {
}
