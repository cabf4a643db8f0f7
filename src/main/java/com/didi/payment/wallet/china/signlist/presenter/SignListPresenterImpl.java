package com.didi.payment.wallet.china.signlist.presenter;

// SKELETON-PAY
public class SignListPresenterImpl {
}
