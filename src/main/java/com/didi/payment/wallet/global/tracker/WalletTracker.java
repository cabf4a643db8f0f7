package com.didi.payment.wallet.global.tracker;

// SKELETON-PAY
public class WalletTracker {
}
