package com.didi.sdk.global.balance.widget;

// SKELETON-PAY
public class BalanceTopUpView {
}
