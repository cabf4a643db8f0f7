package com.garmetro.finance.hebe.view;

// SKELETON-PAY
public interface HebePayView {
}
