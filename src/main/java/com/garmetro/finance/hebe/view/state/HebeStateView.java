package com.garmetro.finance.hebe.view.state;

// SKELETON-PAY
public class HebeStateView {
}
