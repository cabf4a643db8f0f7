package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the email sign-in page.
 */
public interface EmailLoginContract {

    void loginByEmail();
}
