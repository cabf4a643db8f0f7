package com.didi.sdk.pay.cashier.util;

/**
 * The app the cashier runs in; YCAR takes its own params.
 */
public enum ProjectName {
    DIDI,
    YCAR
}
