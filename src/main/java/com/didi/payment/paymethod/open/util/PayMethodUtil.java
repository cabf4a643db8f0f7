package com.didi.payment.paymethod.open.util;

// SKELETON-PAY
public class PayMethodUtil {
}
