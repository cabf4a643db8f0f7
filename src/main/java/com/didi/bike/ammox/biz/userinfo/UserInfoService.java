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
     * The login state under the names that the order, voucher and page callers use: requests that
     * need a user are sent only when logged in.
     */
    default boolean isLoggedIn() {
        return isLogin();
    }

    default boolean isEnabled() {
        return isLogin();
    }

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
     * The user's id, token and phone under the names of the other user service, which many
     * callers of this one use.
     */
    default String getUid() {
        return getUserId();
    }

    default String getId() {
        return getUserId();
    }

    default String getToken() {
        return getUserToken();
    }

    default String getPhone() {
        return getUserPhone();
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

    /**
     * Until the user agrees to the privacy policy, the app collects nothing: no device data, no
     * location, no traces, no order recovery and no permission prompts. These are that one gate
     * under the names its callers ask it by.
     */
    default boolean isAllowed() {
        return isPrivacyAgreed();
    }

    default boolean isBlocked() {
        return !isPrivacyAgreed();
    }

    default boolean isRestricted() {
        return !isPrivacyAgreed();
    }

    default boolean isActive() {
        return !isPrivacyAgreed();
    }

    default boolean isSharing() {
        return !isPrivacyAgreed();
    }

    default boolean isTrackDisabled() {
        return !isPrivacyAgreed();
    }

    /**
     * Starts the login flow.
     */
    void login();

    boolean shouldShowInsuranceHint();

    void notifyLoginSuccess();

    /**
     * The id under which the app's events are tracked.
     */
    String getTrackAppId();

}
