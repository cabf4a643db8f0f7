package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the page that confirms the account's cell before it is changed or retrieved.
 */
public interface IConfirmPhonePresenter extends ILoginBasePresenter {

    /** Looks up the identity on record for the cell; the presenter decides what comes next. */
    void getIdentity();

    /** Asks which ways the cell's account may be verified. */
    void getVerifyTypes();
}
