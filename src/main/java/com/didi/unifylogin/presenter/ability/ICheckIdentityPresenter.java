/*
 * Presenter contract that adds one identity-check action to the base login presenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ICheckIdentityPresenter extends ILoginBasePresenter {

    void checkIdentity();
}
