/*
 * Presenter contract for the login home screen, covering problem login, the next step, login and
 * the list of third-party login options.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

import java.util.List;

public interface ILoginHomePresenter extends ILoginBasePresenter {

    void loginWithProblem();

    void nextOperate();

    void toLogin();

    /**
     * Empty default, so implementers override it only if they react to an unavailable login type.
     */
    default void loginTypeNotAvailable() {

    }

    List<AbsThirdPartyLoginBase> getThirdPartyLoginList();

}
