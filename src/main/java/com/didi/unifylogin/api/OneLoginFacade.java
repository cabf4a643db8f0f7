package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;

/**
 * The entry of the login SDK for the rest of the app: the store of the logged-in user and the
 * listener registry.
 */
public class OneLoginFacade {

    private OneLoginFacade() {
    }

    public static ILoginStoreApi getStore() {
        return LoginStore.getInstance();
    }

    /** The same store as getStore, under the name the newer callers use. */
    public static ILoginStoreApi getLoginStore() {
        return LoginStore.getInstance();
    }

    public static ILoginFunctionApi getFunction() {
        return ListenerManager.getInstance();
    }
}
