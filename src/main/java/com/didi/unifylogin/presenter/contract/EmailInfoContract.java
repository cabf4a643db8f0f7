package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the email page.
 */
public interface EmailInfoContract {

    void fetchEmailInfo();

    void sendActivationEmail();
}
