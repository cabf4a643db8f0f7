package com.didi.payment.wallet.china.wallet.view;

// SKELETON-PAY
public class FinTextViewMedium {
}
