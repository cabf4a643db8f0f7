/*
 * Contract between the password panel and its PayFormView presenter, covering the loading,
 * content, error, processing and pay-result states, plus the keyboard, clearing the password,
 * fingerprint enrollment, back control and the close icon. In DidipayPasswordView, the three
 * strings in showError after the message are the button text and two customer-service lines.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view2.PayFormView;

public interface DidipayPasswordViewContract extends DidipayViewProvider {

    void showLoadingView();

    void setErrorVisible(boolean visible);

    void showContent();

    void showError(int error, String content, String errorCode1, String errorCode2, String errCode, DidipayErrorStateView.ConfirmListener callback);

    void showProcessing(String processing);

    void clearPassword();

    void showKeyboard();

    void showPayResult(DidipayResultInfoResponse response, String message);

    void setPresenter(PayFormView presenter);

    void showFingerprintOpenResult(boolean success);

    void showOpenFingerprintGuide(String message);

    void setBackAble(boolean canGoBack);

    void setCloseDrawable(int resId);
}
