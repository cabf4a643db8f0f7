package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the verify-email page.
 */
public interface IVerifyEmailPresenter extends ILoginBasePresenter {

    void verifyEmail();
}
