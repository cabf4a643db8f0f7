package com.didi.payment.base.utils;

// SKELETON-PAY
public class PreferenceUtil {
}
