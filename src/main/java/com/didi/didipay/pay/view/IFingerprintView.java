/*
 * Declares what a fingerprint verification screen must support: showing prompts, reporting success
 * or a failure message, and registering a callback.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.FingerprintCallback;

public interface IFingerprintView extends IPayBaseView {
    void showMessage(CharSequence message);

    void verifySuccess();

    void verifyFail(CharSequence message);

    void addListener(FingerprintCallback callback);
}
