/*
 * Calls that drive a payment form: loading state, messages, enabling, the agreement checkbox and
 * its page, the fingerprint guide, and passing the collected params on.
 */
package com.didi.didipay.pay.view2;

import java.util.HashMap;

public interface PayFormView extends BaseView{
    public void showLoading();

    public void hideLoading();

    public void showMessage(String msg);

    public void submitParams(HashMap<String, Object> params);

    public void setEnabled(boolean enabled);

    public void setAgreementChecked(boolean checked);

    public void openAgreement();

    public void openFingerprintGuide();
}
