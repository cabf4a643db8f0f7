package com.didi.payment.base.logging;

// SKELETON-PAY
public class PayLogger {
}
