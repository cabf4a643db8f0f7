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
    List<ThirdPartLoginInfo> getThirdPartyLoginList();

    /** The "problems encountered" entry was tapped. */
    void handleProblem();

    /** The confirm button was tapped. */
    void onConfirm();
}
