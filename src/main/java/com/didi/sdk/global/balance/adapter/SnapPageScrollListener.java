package com.didi.sdk.global.balance.adapter;

// SKELETON-PAY
public interface SnapPageScrollListener {
}
