package com.didi.payment.wallet.global.wallet.mapper;

// SKELETON-PAY
public class WalletModel {
}
