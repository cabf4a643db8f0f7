package com.didi.payment.thirdpay.util;

// SKELETON-PAY
public class ThirdPayUtil {
}
