package com.didi.payment.creditcard.global.omega;

// SKELETON-PAY
public class GlobalOmegaUtils {
}
