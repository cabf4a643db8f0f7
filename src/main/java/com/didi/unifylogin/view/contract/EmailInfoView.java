package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * The page of the account's email: its state, and the button that sends the activation email.
 */
public interface EmailInfoView extends LoginBaseView {

    /** Progress while a request runs; null shows it without text. */
    void showProgress(String msg);

    void showLoadFailed();

    void showEmailInfo(int emailStatus, long activationTime);

    void onActivationEmailSent();
}
