package com.didi.payment.base.tracking;

// SKELETON-PAY
public class PayTracker {
}
