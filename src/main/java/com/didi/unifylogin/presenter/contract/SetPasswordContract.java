package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the new-password page: the page hands over the password typed in.
 */
public interface SetPasswordContract {

    void setPassword(String password);
}
