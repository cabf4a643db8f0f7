package com.didi.unifiedPay.sdk.internal;

/**
 * Why a payment did not go through (the channel's reason code).
 */
public class PayError {
    public final int errorCode;

    public PayError(int errorCode) {
        this.errorCode = errorCode;
    }
}
