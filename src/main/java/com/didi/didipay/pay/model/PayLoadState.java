package com.didi.didipay.pay.model;

/**
 * Whether the pay button shows its loading state.
 */
public enum PayLoadState {
    NORMAL,
    LOADING
}
