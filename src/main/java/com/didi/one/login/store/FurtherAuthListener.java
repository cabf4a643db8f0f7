package com.didi.one.login.store;

/**
 * An extra check the host runs with the new token before a login counts as done; the host
 * registers it through LoginFacade.addFurtherAuthListener. The pages ask for it under two names.
 */
public interface FurtherAuthListener {

    void requestAuth(String token, FurthAuthCallback callback);

    /** The same as requestAuth, under the name the password page uses. */
    default void onFurtherAuth(String token, FurthAuthCallback callback) {
        requestAuth(token, callback);
    }
}
