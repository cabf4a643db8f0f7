package com.didi.sdk.global.balance.presenter;

// SKELETON-PAY
public class BalancePresenter {
}
