package com.garmetro.finance.hebe.util;

// SKELETON-PAY
public class ActivityGuard {
}
