package com.didi.payment.base.tracker;

// SKELETON-PAY
public class EventTracker {
}
