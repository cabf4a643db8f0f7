package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBaseFillerPresenter;

/**
 * The presenter of the set-password step after a login.
 */
public interface ISetPwdPresenter extends ILoginBaseFillerPresenter {

    void setPassword(String newPwd);
}
