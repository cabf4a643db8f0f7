package com.didi.payment.wallet.open.callback;

/**
 * The end of the sign page the wallet opened: signed, or left without signing.
 */
public interface SignCallBack {

    void onSuccess();

    void onCancel();
}
