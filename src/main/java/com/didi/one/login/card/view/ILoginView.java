/*
 * Login view contract combining fragment switching and IView with toast, message, error-code and
 * loading display. It also adds and removes lifecycle delegates, which LoginPresenter uses to hook
 * in its setup and teardown.
 */
package com.didi.one.login.card.view;

import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.app.IActivityLifeCycle;
import com.didi.one.login.card.presenters.ability.ILoginPresenter;

public interface ILoginView extends FragmentSwitcher, IView {

    ILoginPresenter getPresenter();

    void showToast(String message);

    void showErrorCode(int errorCode);

    void addLifeCycle(IActivityLifeCycle delegate);

    void showMessage(String message);

    void setLoading(boolean isLoading);

    void setLoadingWithMessage(boolean isLoading, String message);

    void dismissLoading();

    void removeLifeCycle(IActivityLifeCycle delegate);
}
