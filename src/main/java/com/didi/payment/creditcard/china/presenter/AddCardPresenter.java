package com.didi.payment.creditcard.china.presenter;

// SKELETON-PAY
public class AddCardPresenter {
}
