package com.didi.one.login.store;

import android.app.Activity;

/**
 * Told when a login page finishes after a successful login, with the page that is closing; the
 * host registers it through LoginFacade.addLoginFinishListener.
 */
public interface LoginFinishListener {

    void onLoginFinish(Activity activity);

    /** The same, under the name the full-page login uses. */
    default void onLoginFinished(Activity activity) {
        onLoginFinish(activity);
    }
}
