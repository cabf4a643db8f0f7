package com.didi.paysdk_business_base.hebe;

/**
 * Callback of HebePayInter.payNew; the Hebe module that implements the routed service reports
 * through it: paid, not paid (with the reasons it was given, possibly none), or left by the user.
 */
public interface HebeCallBack {
    void onSuccess();

    void onFailure(String[] errors);

    void onCancel();
}
