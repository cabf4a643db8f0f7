package com.didi.payment.base.track;

// SKELETON-PAY
public class Tracker {
}
