package com.didi.unifylogin.api;

/**
 * What the rest of the app reads of the logged-in user.
 */
public interface ILoginStoreApi {

    boolean isLoginNow();

    /** The same as isLoginNow, under the name the newer callers use. */
    boolean isLoggedIn();

    String getUid();

    long getLongUid();

    String getPhone();

    String getToken();

    /** The time of the last login, in milliseconds. */
    long getPid();

    /** Takes over a login that the host kept itself: phone, token, login time and country. */
    void syncLoginInfo(String phone, String token, long loginTime, int countryId);
}
