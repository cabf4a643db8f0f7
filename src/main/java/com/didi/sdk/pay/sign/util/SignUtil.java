package com.didi.sdk.pay.sign.util;

// SKELETON-PAY
public class SignUtil {
}
