package com.didi.payment.hummer;

// SKELETON-PAY
public class HummerConfig {
}
