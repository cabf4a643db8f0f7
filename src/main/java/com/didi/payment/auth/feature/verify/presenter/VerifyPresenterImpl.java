package com.didi.payment.auth.feature.verify.presenter;

// SKELETON-PAY
public class VerifyPresenterImpl {
}
