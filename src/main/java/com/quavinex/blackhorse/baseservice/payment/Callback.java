/*
 * Payment callback: success returns the PaymentService, failure a pay SDK Error.
 */
package com.quavinex.blackhorse.baseservice.payment;

public interface Callback {

    void onSuccess(PaymentService paymentService);

    void onFail(com.didi.unifiedPay.sdk.net.Error error);
}
