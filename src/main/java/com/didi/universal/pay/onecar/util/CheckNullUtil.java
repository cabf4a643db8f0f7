package com.didi.universal.pay.onecar.util;

// SKELETON-PAY
public class CheckNullUtil {
}
