package com.didi.unifiedPay.util;

// SKELETON-PAY
public class LogUtil {
}
