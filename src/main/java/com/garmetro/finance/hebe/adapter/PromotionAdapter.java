package com.garmetro.finance.hebe.adapter;

// SKELETON-PAY
public class PromotionAdapter {
}
