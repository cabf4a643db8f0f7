package com.garmetro.finance.hebe;

// SKELETON-PAY
public class HebeConfig {
}
