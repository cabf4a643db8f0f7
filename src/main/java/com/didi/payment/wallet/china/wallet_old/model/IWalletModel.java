package com.didi.payment.wallet.china.wallet_old.model;

// SKELETON-PAY
public interface IWalletModel {
}
