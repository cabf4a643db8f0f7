package com.didi.payment.hummer.utils;

// SKELETON-PAY
public class ThreadUtils {
}
