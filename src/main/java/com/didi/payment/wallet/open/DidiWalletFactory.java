package com.didi.payment.wallet.open;

// SKELETON-PAY
public class DidiWalletFactory {
}
