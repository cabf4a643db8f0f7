package com.didi.bike.ammox.biz.userinfo;

import com.didi.bike.ammox.AmmoxService;

/**
 * Login state, user identity and login listeners for the bike modules.
 */
public interface UserInfoService extends AmmoxService {

    void addEventListener(LoginEventListener listener);

    void removeEventListener(LoginEventListener listener);

    /**
     * @return true if already login
     */
    boolean isLogin();

    /**
     * Add a listener callback ,call you back when login state Changed
     *
     * @param listener callback
     */
    void addStateListener(LoginStateListener listener);

    /**
     * Remove Listeners
     */
    void removeStateListener(LoginStateListener listener);

    default void loginThenLogout() {
    }

    /**
     * 取消登录
     */
    default void cancelLogin() {
    }


    String getUserId();


    String getUserPhone();


    /**
     * get UserToken
     */
    String getUserToken();

    default String getLoginToken() {
        return getUserToken();
    }

    /**
     * user logout
     */
    void logout();

    boolean isLoggedOut();

    /**
     * The flag is true when the user is now logged out and false when logged in.
     */
    interface LoginStateListener {
        void onLoginStateChanged(boolean isLoggedOut);
    }

    /**
     * eventType is 0 on login and 3 on logout, as dispatched by UserInfoServiceImpl.
     */
    interface LoginEventListener {
        void onLoginEvent(int eventType);
    }

    boolean isPrivacyAgreed();

    boolean shouldShowInsuranceHint();

    void notifyLoginSuccess();

    /**
     * The id under which the app's events are tracked.
     */
    String getTrackAppId();

}
