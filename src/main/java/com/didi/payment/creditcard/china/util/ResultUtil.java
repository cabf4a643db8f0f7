package com.didi.payment.creditcard.china.util;

// SKELETON-PAY
public class ResultUtil {
}
