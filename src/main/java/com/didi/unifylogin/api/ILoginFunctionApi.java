package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

/**
 * The listeners that the rest of the app registers with the login SDK.
 */
public interface ILoginFunctionApi {

    void addLoginListener(LoginListeners.LoginListener listener);

    void removeLoginListener(LoginListeners.LoginListener listener);

    void addLoginOutListener(LoginListeners.LoginOutListener listener);

    void removeLoginOutListener(LoginListeners.LoginOutListener listener);

    void registerBizLoginListener(LoginListeners.BizLoginListener listener);

    void unRegisterBizLoginListener(LoginListeners.BizLoginListener listener);
}
