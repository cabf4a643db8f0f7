package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * What the code page (VerifyCodeFragment and the pages built on it) asks of its presenter beside
 * the form steps: the entered code is checked, or the user says the shown data is not theirs.
 */
public interface VerifyCodePresenter extends BasePresenter {

    /** Sends the entered code together with the stored person info. */
    void verifyPersonInfo();

    /** The user says the person info on the page is not theirs. */
    void onNotMyInfo();
}
