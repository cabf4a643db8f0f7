package com.didi.universal.pay.sdk.model;

/**
 * The outcome of a payment through a channel.
 */
public enum ThirdPayResult {
    PAY_SUCCESS,
    PAY_FAIL,
    PAY_CANCEL
}
