package com.didi.unifiedPay.component.model;

/**
 * Where a payment on the pay page stands.
 */
public enum PayState {
    /** The pay service can't be used now. */
    ServiceNotUsable,
    PaySuccess
}
