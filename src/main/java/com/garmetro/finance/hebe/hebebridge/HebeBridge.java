package com.garmetro.finance.hebe.hebebridge;

// SKELETON-PAY
public class HebeBridge {
}
