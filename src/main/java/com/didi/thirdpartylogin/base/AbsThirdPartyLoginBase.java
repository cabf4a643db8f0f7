package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * The base of each way to log in through another party: its client id, icon and text, and how
 * it runs a login.
 */
public abstract class AbsThirdPartyLoginBase implements ThirdPartLoginInfo {

    private static final String TAG = "ThirdPartyLogin";

    protected String clientId;
    protected int iconRes;
    protected String textRes;

    public AbsThirdPartyLoginBase(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public abstract void startLogin(Activity activity, ThirdPartyLoginListener listener);

    /** Takes the result of the other party's activity, for logins that start one. */
    public abstract void handleLoginResult(int loginType, int resultCode, Intent data);

    /** Whether this way can be used on this device now. */
    public abstract boolean isSupport();

    public abstract String getText();

    public int getIconResource() {
        return iconRes;
    }

    public boolean isOneKeyLogin() {
        return false;
    }

    @Override
    public boolean isOneKey() {
        return isOneKeyLogin();
    }

    @Override
    public String getLoginType() {
        return getChannel();
    }

    @Override
    public boolean isSkipLawCheck() {
        return false;
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }
}
