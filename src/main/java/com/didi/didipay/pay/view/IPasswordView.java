/*
 * Declares what a password-entry payment screen must support: keyboard setup, loading and content
 * states, error, success and result views, password clearing, back control, biometric views, and
 * callback registration.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

public interface IPasswordView extends IPayBaseView {

    void initKeyboard();

    void showLoading();

    void hideLoading(boolean isShowError);

    void showContent();

    /**
     * The error view also receives button text, bank number and phone, plus a
     * DidipayErrorStateView.ConfirmListener to handle confirmation.
     */
    void showError(int code, String message,String btnString,String bankNumber, String bankPhone, DidipayErrorStateView.ConfirmListener listener);

    void showSuccess(String message);

    void clearPassword();

    void setBackAble(boolean able);

    void showResult(DidipayResultInfoResponse response, String sign);

    void showBiometricResultView(boolean result);

    void showBiometricOpenView(String sign);

    void addListener(PasswordViewCallback callback);

    void setCloseDrawable(int id);
}
