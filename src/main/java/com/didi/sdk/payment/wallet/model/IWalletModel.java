package com.didi.sdk.payment.wallet.model;

// SKELETON-PAY
public interface IWalletModel {
}
