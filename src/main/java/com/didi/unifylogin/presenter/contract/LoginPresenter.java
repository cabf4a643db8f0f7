package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the one-key login page.
 */
public interface LoginPresenter extends LoginHomePresenter {

    /** Logs in with the carrier's number at once. */
    void autoLogin();

    /** Leaves the one-key login for the page where another number is typed. */
    void openOtherPhone();
}
