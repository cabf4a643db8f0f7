package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.store.LoginStore;

/**
 * The presenter of the page where the user gives a new email for the account.
 */
public interface EmailPresenter extends BasePresenter {

    /** The email the account has now; empty or null when it has none. */
    static String getCurrentEmail() {
        return LoginStore.getInstance().getEmail();
    }

    /** Sends the typed email as the account's new one. */
    void resetEmail();
}
