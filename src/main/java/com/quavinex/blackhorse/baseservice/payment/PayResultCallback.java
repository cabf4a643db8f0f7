/*
 * Payment outcome callback that gets the PayService on success or a unified-pay Error.
 */
package com.quavinex.blackhorse.baseservice.payment;

public interface PayResultCallback {

    void onSuccess(PayService payService);

    void onFailure(com.didi.unifiedPay.sdk.net.Error error);
}
