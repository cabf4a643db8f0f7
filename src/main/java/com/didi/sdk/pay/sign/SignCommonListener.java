package com.didi.sdk.pay.sign;

// SKELETON-PAY
public interface SignCommonListener {
}
