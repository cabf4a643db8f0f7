/*
 * Reports how a payment ended: success, failure or user cancellation.
 */
package com.didi.paysdk_business_base.didipay;

/**
 * Outcome of DiDiPayInter.startPay.
 */
public interface DiDiPayCallBack {
    void onSuccess();

    void onFailed();

    void onCancel();
}
