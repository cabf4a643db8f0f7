package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

/**
 * The presenter of the "problems encountered" page: one action for each of its rows.
 */
public interface LoginProblemPresenter extends BasePresenter {

    /** The phone is lost: on to checking the user's identity. */
    void onPhoneLost();

    /** The number is no longer used: on to confirming the phone. */
    void onNoLongerUsed();

    /** The common problems row: the help page. */
    void openHelpPage();
}
