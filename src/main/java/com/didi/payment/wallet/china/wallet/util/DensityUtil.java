package com.didi.payment.wallet.china.wallet.util;

// SKELETON-PAY
public class DensityUtil {
}
