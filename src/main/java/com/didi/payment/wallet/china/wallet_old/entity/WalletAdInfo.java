package com.didi.payment.wallet.china.wallet_old.entity;

// SKELETON-PAY
public class WalletAdInfo {
}
