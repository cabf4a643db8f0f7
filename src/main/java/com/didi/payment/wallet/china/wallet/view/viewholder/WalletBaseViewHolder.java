package com.didi.payment.wallet.china.wallet.view.viewholder;

// SKELETON-PAY
public class WalletBaseViewHolder {
}
