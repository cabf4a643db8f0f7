package com.didi.sdk.payment.wallet.entity;

// SKELETON-PAY
public class WalletAdInfo {
}
