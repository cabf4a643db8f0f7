package com.didi.pay.method;

// SKELETON-PAY
public class PayCallback2 {
}
