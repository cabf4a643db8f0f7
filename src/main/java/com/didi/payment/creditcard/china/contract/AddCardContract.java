package com.didi.payment.creditcard.china.contract;

// SKELETON-PAY
public interface AddCardContract {
}
