package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.base.presenter.BasePresenter;

import java.util.List;

/**
 * The presenter of a login home page: its other ways to log in, its "problems" entry and its
 * confirm button.
 */
public interface LoginHomePresenter extends BasePresenter {

    /** The other ways to log in that the page lists. */
    List<ThirdPartLoginInfo> getThirdPartyChannels();

    /** The "problems encountered" entry was tapped: on to the problem page. */
    void navigateToLoginProblem();

    /** The confirm button was tapped: on, once the agreement is accepted. */
    void handleNext();
}
