package com.didi.payment.wallet.china.signlist.view.view;

// SKELETON-PAY
public class WalletLoadingStateView {
}
