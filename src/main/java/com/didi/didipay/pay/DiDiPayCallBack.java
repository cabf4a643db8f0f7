package com.didi.didipay.pay;

/**
 * Outcome of a wallet payment.
 */
public interface DiDiPayCallBack {
    void onSuccess();

    void onFailed();

    void onCancel();
}
