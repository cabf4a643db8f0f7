package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the page before the email is set or activated.
 */
public interface IPreSetEmailPresenter extends ILoginBasePresenter {

    void getEmailState();

    void toActivate();
}
