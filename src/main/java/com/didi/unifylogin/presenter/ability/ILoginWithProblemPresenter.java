package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the sign-in problem page: retrieving the cell, the real-name check, the help page.
 */
public interface ILoginWithProblemPresenter extends ILoginBasePresenter {

    void gotoRetrievePhone();

    void gotoCertificationPage();

    void gotoProblemWeb();
}
