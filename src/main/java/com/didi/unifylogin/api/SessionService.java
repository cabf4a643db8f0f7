package com.didi.unifylogin.api;

/**
 * The current login session: whether there is one, and its token and uid. SessionServiceImpl is
 * the SPI provider.
 */
public interface SessionService {

    boolean isLoggedIn();

    String getToken();

    String getUid();
}
