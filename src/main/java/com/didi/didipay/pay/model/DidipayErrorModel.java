package com.didi.didipay.pay.model;

/**
 * The kinds of refused payment that the error codes name.
 */
public enum DidipayErrorModel {
    TRX_AMOUNT_SINGLE_EXCEED,
    TRX_AMOUNT_DAY_EXCEED,
    TRX_AMOUNT_MONTH_EXCEED,
    ACCT_STATUS_ABNORMAL
}
