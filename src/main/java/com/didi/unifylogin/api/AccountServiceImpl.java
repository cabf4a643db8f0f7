package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

/**
 * The login account read from the login store and the app id the host set up the SDK with.
 */
public class AccountServiceImpl implements AccountService {

    @Override
    public boolean a() {
        return LoginStore.getInstance().isLoggedIn();
    }

    @Override
    public String b() {
        return String.valueOf(LoginManager.getAppId());
    }

    @Override
    public String c() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String d() {
        return LoginStore.getInstance().getUid();
    }
}
