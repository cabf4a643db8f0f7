package com.didi.payment.wallet.china.wallet.entity;

// SKELETON-PAY
public class WalletInfo {
}
