package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the new-cell page.
 */
public interface IInputNewPhonePresenter extends ILoginBasePresenter {

    /** Checks the new cell and goes on to its code. */
    void verifyPhone();
}
