/*
 * Answers each session question by reading the LoginStore singleton at call time, keeping no state
 * of its own.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

/**
 * The session kept by the login store.
 */
public class SessionServiceImpl implements SessionService {

    @Override
    public boolean isLoggedIn() {
        // Same check as LoginManager.isLoggedIn, so both always agree.
        return LoginStore.getInstance().isLoggedIn();
    }

    @Override
    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String getUid() {
        return LoginStore.getInstance().getUid();
    }
}
