package com.didi.payment.base.util;

// SKELETON-PAY
public class RegionUtil {
}
