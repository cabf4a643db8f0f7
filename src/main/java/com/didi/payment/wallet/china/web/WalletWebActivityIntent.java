package com.didi.payment.wallet.china.web;

// SKELETON-PAY
public class WalletWebActivityIntent {
}
