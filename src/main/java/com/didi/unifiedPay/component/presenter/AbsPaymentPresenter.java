package com.didi.unifiedPay.component.presenter;

// SKELETON-PAY
public class AbsPaymentPresenter {
}
