package com.didi.unifylogin.api;

/**
 * The login account as the business lines read it through p.b(): whether a user is logged in, the
 * product the app logs in for, the token and the uid. AccountServiceImpl is the SPI provider.
 */
public interface AccountService {

    /** Whether a user is logged in now. */
    boolean a();

    /** The product (the host's app id) that the login is for. */
    String b();

    /** The login token; empty or null when nobody is logged in. */
    String c();

    /** The uid of the logged-in user. */
    String d();
}
