package com.didi.sdk.pay.cashier.view;

// SKELETON-PAY
public class IPayDialogView {
}
