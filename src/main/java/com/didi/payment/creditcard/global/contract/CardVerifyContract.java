package com.didi.payment.creditcard.global.contract;

// SKELETON-PAY
public interface CardVerifyContract {
}
