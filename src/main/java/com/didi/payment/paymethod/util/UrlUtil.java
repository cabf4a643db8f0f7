package com.didi.payment.paymethod.util;

// SKELETON-PAY
public class UrlUtil {
}
