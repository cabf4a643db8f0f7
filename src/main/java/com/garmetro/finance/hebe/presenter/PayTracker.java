package com.garmetro.finance.hebe.presenter;

// SKELETON-PAY
public class PayTracker {
}
