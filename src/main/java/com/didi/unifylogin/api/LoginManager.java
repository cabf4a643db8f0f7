package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.env.AppEnvironment;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.EnvironmentProvider;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Sets the login SDK up for the host and hands out its parts: the store, the config, the login
 * pages and the listeners.
 */
public class LoginManager {

    private static final LoginApi LOGIN_API = new LoginApi();
    private static final LoginManager INSTANCE = new LoginManager();
    private static int appId;
    private static EnvironmentProvider environmentProvider;
    private static LogListener logListener;

    private LoginManager() {
    }

    public static void init(Context context, LoginInitParam param) {
        appId = param.appId;
        environmentProvider = param.environmentProvider;
        logListener = param.logListener;
        LoginStore.init(context);
        ListenerManager.init(param);
        LoginPreferredConfig.init(param);
        AppEnvironment.init(param.appParams);
        // The login callbacks and state listeners that the SPI registry provides hear of every login.
        for (LoginListeners.LoginCallback callback : ServiceLoader.load(LoginListeners.LoginCallback.class)) {
            ListenerManager.getInstance().addLoginCallback(callback);
        }
        for (LoginListeners.StateListener listener : ServiceLoader.load(LoginListeners.StateListener.class)) {
            ListenerManager.getInstance().addStateListener(listener);
        }
    }

    public static int getAppId() {
        return appId;
    }

    /** The environment the host asks for, release when it gave no provider. */
    public static LoginEnvironment getEnvironment() {
        return environmentProvider != null ? environmentProvider.getEnvironment() : LoginEnvironment.RELEASE;
    }

    /** Hands a log line to the host's log listener, when it gave one. */
    public static void log(String msg) {
        if (logListener != null) {
            logListener.onLog(msg);
        }
    }

    public static ILoginStoreApi getStore() {
        return LoginStore.getInstance();
    }

    /** The logged-in user: the same store as getStore. */
    public static ILoginStoreApi getUserInfo() {
        return LoginStore.getInstance();
    }

    public static LoginConfig getConfig() {
        return LoginConfig.getInstance();
    }

    public static LoginApi getLoginApi() {
        return LOGIN_API;
    }

    public static ListenerManager getListenerManager() {
        return ListenerManager.getInstance();
    }

    /** The manager as an object, for the callers that use its instance methods. */
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return LoginStore.getInstance().isLoggedIn();
    }

    /** The same as isLoggedIn. */
    public boolean isLogin() {
        return LoginStore.getInstance().isLoggedIn();
    }

    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    /**
     * Whether the phone being logged in is a new user's: the user type the gatekeeper gave is the
     * new-user flag that the code login reads, 1 for a new user.
     */
    public boolean isNewUser() {
        return LoginStore.getInstance().getUserType() == 1;
    }

    public void addLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.getInstance().addLoginListener(listener);
    }

    public void removeLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.getInstance().removeLoginListener(listener);
    }

    public void addLoginCallback(LoginListeners.LoginCallback callback) {
        ListenerManager.getInstance().addLoginCallback(callback);
    }

    /** The same as removeLoginListener. */
    public void removeListener(LoginListeners.LoginListener listener) {
        ListenerManager.getInstance().removeLoginListener(listener);
    }
}
