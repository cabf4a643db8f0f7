package com.didi.unifylogin.base.api;

import android.util.Log;

import com.didi.unifylogin.api.LoginManager;

/**
 * The login SDK's log: each line goes to the system log and to the host's log listener.
 */
public class LoginBaseFacade {

    private static final String TAG = "OneLogin";
    private static final LoginBaseFacade INSTANCE = new LoginBaseFacade();

    public static LoginBaseFacade getInstance() {
        return INSTANCE;
    }

    public void writeLog(String msg) {
        Log.i(TAG, msg);
        LoginManager.log(msg);
    }

    public void writeLog(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
        LoginManager.log(tag + ": " + msg);
    }
}
