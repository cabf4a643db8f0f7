package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;

/**
 * The base of each way to log in through another party: its client id, icon and text, and how
 * it runs a login.
 */
public abstract class AbsThirdPartyLoginBase extends ThirdPartLoginInfo {

    private static final String TAG = "ThirdPartyLogin";

    protected String clientId;
    protected int iconRes;
    protected String textRes;

    public AbsThirdPartyLoginBase(String clientId) {
        super("");
        this.clientId = clientId;
    }

    /** Each party names its channel itself. */
    @Override
    public abstract String getChannel();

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
    public String getType() {
        return getChannel();
    }

    @Override
    public String getName() {
        return getText();
    }

    @Override
    public boolean isAvailable() {
        return isSupport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleLoginResult(requestCode, resultCode, data);
    }

    /** Runs startLogin; the listener's token (with this party's client id) goes to the callback. */
    @Override
    public void login(Activity activity, final ThirdPartyLoginCallback callback) {
        startLogin(activity, new ThirdPartyLoginListener() {
            @Override
            public void onSucess(String token, String clientId) {
                callback.onSuccess(token, clientId);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onFinish(ThirdPartyLoginResp resp) {
            }
        });
    }

    @Override
    public boolean isSkipLawCheck() {
        return false;
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }
}
