package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

/**
 * Starts the login pages and logs out, for the host.
 */
public class LoginApi {

    /** The activity that hosts the login pages; the manifest declares it. */
    static final String LOGIN_ACTIVITY = "com.didi.unifylogin.entrance.OneLoginActivity";
    /** Asks the login activity to open on the one-key login page. */
    public static final String EXTRA_ONE_KEY = "one_key_login";

    public static ILoginStoreApi getUserInfo() {
        return LoginStore.getInstance();
    }

    /** Opens the login pages; the callback hears once whether the login succeeded. */
    public void startLogin(Context context, final LoginListeners.LoginCallback callback) {
        if (callback != null) {
            ListenerManager.getInstance().addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String token) {
                    ListenerManager.getInstance().removeLoginListener(this);
                    callback.onSuccess(token);
                }

                @Override
                public void onCancel() {
                    ListenerManager.getInstance().removeLoginListener(this);
                    callback.onFail();
                }
            });
        }
        context.startActivity(loginIntent(context, false));
    }

    /** Opens the login pages on the one-key login. */
    public void startOneKeyLogin(Context context) {
        context.startActivity(loginIntent(context, true));
    }

    private static Intent loginIntent(Context context, boolean oneKey) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY).putExtra(EXTRA_ONE_KEY, oneKey);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The listener hears of the next logout, with the activity it was asked from when there is one. */
    public void addLogoutListener(final Context context, final LoginListeners.LogoutListener listener) {
        ListenerManager.getInstance().addLoginOutListener(new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                ListenerManager.getInstance().removeLoginOutListener(this);
                listener.onSuccess(context instanceof Activity ? (Activity) context : null);
            }
        });
    }

    public void logout(Context context) {
        new LoginOutManager().loginOut(context, "logout");
    }
}
