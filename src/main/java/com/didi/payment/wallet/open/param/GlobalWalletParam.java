package com.didi.payment.wallet.open.param;

// SKELETON-PAY
public class GlobalWalletParam {
}
