package com.didi.payment.creditcard.global.utils;

// SKELETON-PAY
public class DialogUtils {
}
