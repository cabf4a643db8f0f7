/*
 * Reports a 3-D Secure step's outcome: completion with a response map, or cancellation.
 */
package com.didi.payment.mpgs;

public interface Gateway3DSecureCallback {

    void on3DSecureComplete(GatewayMap response);

    void on3DSecureCancel();
}
