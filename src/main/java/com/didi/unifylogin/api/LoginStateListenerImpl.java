package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

/**
 * Tells the app when the user is logged out: a change of the login state that leaves nobody
 * logged in goes out as the logout broadcast (a login goes out through LoginCallbackImpl).
 * LoginManager.init registers the providers of LoginListeners.StateListener.
 */
public class LoginStateListenerImpl implements LoginListeners.StateListener {

    @Override
    public void onStateChanged() {
        Context context = LoginStore.getContext();
        if (context != null && !LoginStore.getInstance().isLoggedIn()) {
            LoginBroadcastSender.sendLoginOutBroadcast(context);
        }
    }
}
