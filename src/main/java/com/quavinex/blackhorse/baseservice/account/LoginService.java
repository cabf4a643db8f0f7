/*
 * Declares the account service that other code looks up through ServiceManager. It covers showing
 * login, clearing the session, login and logout listeners, and read access to the token, phone,
 * uid and login time. The analytics code in this module reads getUid from it to tag events and
 * crash reports.
 */
package com.quavinex.blackhorse.baseservice.account;

import android.content.Context;

import com.didi.bike.services.ServiceInitializer;
import com.didi.unifylogin.listener.LoginListeners;

public interface LoginService extends ServiceInitializer {

    boolean checkAccount(String mobile);

    void startLoginActivity(Context context);

    void launchLogin();

    void clearSession();

    void addLoginListener(LoginListeners.LoginListener loginListener);

    void removeLoginListener(LoginListeners.LoginListener loginListener);

    void addLogoutListener(LoginListeners.LogoutListener logoutListener);

    String getToken();

    /**
     * The login ticket is the session token.
     */
    default String getTicket() {
        return getToken();
    }

    String getPhone();

    String getUid();

    long getLoginTime();

    void refreshUserInfo();

    void refreshToken();

    void checkLogin();
}
