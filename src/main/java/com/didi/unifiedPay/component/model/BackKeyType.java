package com.didi.unifiedPay.component.model;

/**
 * Which back control the user pressed: the device's back key or the title bar's top-left button.
 */
public enum BackKeyType {
    BackKey,
    TopLeft
}
