package com.didi.unifiedPay.component.dialog.page;

// SKELETON-PAY
public class CashierPresenter {
}
