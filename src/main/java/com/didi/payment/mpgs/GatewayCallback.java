/*
 * Delivers a gateway call's result: a response map on success, or the error.
 */
package com.didi.payment.mpgs;

public interface GatewayCallback {

    void onSuccess(GatewayMap response);

    void onError(Throwable throwable);
}
