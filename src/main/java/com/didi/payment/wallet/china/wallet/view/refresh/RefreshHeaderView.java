package com.didi.payment.wallet.china.wallet.view.refresh;

// SKELETON-PAY
public class RefreshHeaderView {
}
