package com.didi.unifiedPay.component.view;

/**
 * The pay button's state.
 */
public enum PayBtnState {
    LOADING,
    ENABLE,
    DISABLE
}
