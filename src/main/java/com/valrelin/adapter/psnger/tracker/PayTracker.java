package com.valrelin.adapter.psnger.tracker;

// SKELETON-PAY
public class PayTracker {
}
