package com.didi.sdk.global.balance.model.bean;

// SKELETON-PAY
public class BalancePageResponse {
}
