package com.didi.unifylogin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;

/**
 * Tells the app of every login the SDK finishes: a success goes out as the login success
 * broadcast with the token, a failure to the host's log. LoginManager.init registers the
 * providers of LoginListeners.LoginCallback.
 */
public class LoginCallbackImpl implements LoginListeners.LoginCallback {

    static final String KEY_TOKEN = "token";

    @Override
    public void onSuccess(String token) {
        Context context = LoginStore.getContext();
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TOKEN, token);
            LoginBroadcastSender.sendLoginSuccessBroadcast(context, bundle);
            // the app's own pages (side menu, user info service) hear of a login by this one
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CommonIntent.ACTION_LOGIN));
        }
    }

    @Override
    public void onFail() {
        LoginManager.log("LoginCallbackImpl: login failed or given up");
    }
}
