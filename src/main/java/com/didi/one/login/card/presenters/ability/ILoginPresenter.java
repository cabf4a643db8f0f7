/*
 * Contract of the login presenter covering screen state and mode, error and loading flags, and
 * three stored login preference reads.
 */
package com.didi.one.login.card.presenters.ability;

public interface ILoginPresenter extends IPresenter {

    int getState();

    void setLoadingFlag(boolean flag);

    void setErrorState(boolean flag, String errmsg);

    void setState(int state);

    int getLoginMode();

    void setLoginMode(int mode);

    String getStoredFirst();

    String getStoredSecond();

    String getStoredThird();

    boolean isErrorFlag();

    String getErrorMessage();

    boolean isLoadingFlag();
}
