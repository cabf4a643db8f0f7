package com.didi.universal.pay.sdk.util;

// SKELETON-PAY
public class HummerToggle {
}
