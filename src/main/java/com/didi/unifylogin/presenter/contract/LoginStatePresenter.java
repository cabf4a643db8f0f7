package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the phone input page: it checks the phone and moves the flow on to the login
 * way that fits it.
 */
public interface LoginStatePresenter extends LoginHomePresenter {

    /** Logs in through the host's one-key listener, or checks the phone when there is none. */
    void startOneKeyLogin();

    /** On to the login way of a role's login type (password, face, else a code). */
    void routeByLoginType(int loginType);
}
