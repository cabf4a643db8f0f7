package com.didi.didipay.pay.presenter.verify;

// SKELETON-PAY
public class VerifyPresenterImpl {
}
