package com.didi.sdk.payment.util;

// SKELETON-PAY
public class LogUtil {
}
