package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the change-password page.
 */
public interface ResetPasswordContract {

    void resetPassword();
}
