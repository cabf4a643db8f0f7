package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;

import com.didi.thirdpartylogin.base.model.TokenStatus;

/**
 * A way to log in through another party (a social account or the carrier's one-key login), as
 * the login pages list it: its name and icon, and the login it runs.
 */
public abstract class ThirdPartLoginInfo {

    /** The channel name the passport server knows, e.g. "oneKeyAli". */
    protected String channel;
    /** The icon the login pages show for this way. */
    protected int logoResId;

    public ThirdPartLoginInfo(String channel) {
        this.channel = channel;
    }

    /** The channel name the passport server knows. */
    public String getChannel() {
        return channel;
    }

    /** The type the pages and the server's list of allowed login methods name this way by. */
    public abstract String getType();

    /** The name shown for this way. */
    public abstract String getName();

    /** Runs the login; the callback gets the other party's token. */
    public abstract void login(Activity activity, ThirdPartyLoginCallback callback);

    /** Takes the result of the other party's activity, for logins that start one. */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public int getLogoResId() {
        return logoResId;
    }

    /** The login type in the server's list of allowed login methods. */
    public String getLoginType() {
        return getType();
    }

    /** Whether this way can be used on this device now. */
    public boolean isAvailable() {
        return true;
    }

    /** Whether this is the carrier's one-key login. */
    public boolean isOneKey() {
        return false;
    }

    /** Whether the user may log in this way without ticking the agreement. */
    public boolean isSkipLawCheck() {
        return false;
    }

    /**
     * Runs the login for the passport's auth request: the listener gets the token (or the
     * failure), after the status that tells when the fetch started.
     */
    public void requestToken(Activity activity, final ThirdPartyTokenListener listener) {
        final long startTime = System.currentTimeMillis();
        login(activity, new ThirdPartyLoginCallback() {
            @Override
            public void onSuccess(String token, String openId) {
                // pre_state 0: the token was fetched by this request, not taken from a cache
                listener.onTokenStatus(new TokenStatus(startTime, 0));
                listener.onTokenSuccess(token, openId);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onTokenFailure(e);
            }
        });
    }
}
