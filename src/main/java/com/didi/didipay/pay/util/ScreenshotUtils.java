package com.didi.didipay.pay.util;

// SKELETON-PAY
public class ScreenshotUtils {
}
