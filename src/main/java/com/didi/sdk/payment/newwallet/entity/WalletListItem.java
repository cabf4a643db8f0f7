package com.didi.sdk.payment.newwallet.entity;

// SKELETON-PAY
public class WalletListItem {
}
