package com.garmetro.finance.hebe.activity;

// SKELETON-PAY
public class HebeBaseActivity {
}
