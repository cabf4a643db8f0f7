package com.didi.one.login.store;

/**
 * The end of the host's extra check after a login: passed, or failed with the server's errno and
 * message.
 */
public interface FurthAuthCallback {

    void onSuccess();

    void onFail(int errno, String errMsg);
}
