package com.didi.payment.creditcard.china.track;

// SKELETON-PAY
public class AddCardTracker {
}
