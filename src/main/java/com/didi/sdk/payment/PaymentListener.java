package com.didi.sdk.payment;

/**
 * Tells the payment module which environment it runs against (PaymentStore keeps the one the host
 * registers).
 */
public interface PaymentListener {

    /** True when the requests go to the test environment. */
    boolean isTest();
}
