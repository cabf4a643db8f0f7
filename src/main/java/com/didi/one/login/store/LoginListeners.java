package com.didi.one.login.store;

import android.os.Bundle;

/**
 * The callbacks of the login store: a page or business line registers them to hear of logins,
 * tickets and user info.
 */
public class LoginListeners {

    /** Told when a login succeeds or fails; a listener may hear only what it overrides. */
    public interface LoginListener {
        default void onSuccess() {
        }

        default void onFailure() {
        }
    }

    /** Told when the login ticket is refreshed, or with the ticket that failed. */
    public interface TokenListener {
        void onSuccess();

        void onError(String token);
    }

    /** The same for the temporary ticket of an unfinished login. */
    public interface TmpTokenListener {
        void onSuccess();

        void onError(String tmpToken);
    }

    /** Told when the user info is loaded, or not. */
    public interface UserInfoListener {
        void onSuccess();

        void onFailure();
    }

    /** Told when the ticket of another business line is fetched. */
    public interface KDTokenListener {
        void onSuccess();

        void onError(String token);
    }

    /** A KD-token listener that hears the error number too. */
    public interface KDTokenListenerWithErrNo extends KDTokenListener {
        void onErrorWithCode(int errno, String msg);
    }

    /** A KD-token listener that gets the answer's extra data. */
    public interface KDTokenWithBundleListener extends KDTokenListener {
        void onErrorWithBundle(String token, Bundle bundle);

        void onBundleReceived(Bundle bundle);
    }
}
