package com.didi.paysdk_business_base.hebe;

/**
 * Outcome of the password-free setup flow.
 */
public interface FreePwdCallBack {
    void onSuccess();

    void onFailure();

    void onCancel();
}
