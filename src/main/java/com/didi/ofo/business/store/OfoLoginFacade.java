/*
 * Holds the process-wide login state for the ofo business, built on top of the passport login.
 * loginIfNeed runs a chain: check that the passport is logged in, fetch a one-time token, exchange
 * it through OfoRequestService for OfoLoginInfo, then store the token and statuses in
 * OfoLoginStore. Listeners are notified last; every failure along the chain ends in
 * onOfoLoginFailed, which calls onCancel on each login listener. Later reads such as isLoginNow
 * and isAuthed consult the stored values, and logOut clears them before notifying the logout
 * listeners.
 */
package com.didi.ofo.business.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoLoginInfo;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoLoginRequest;
import com.didi.onecar.utils.LogUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.externalfunction.ExternalFunction;
import com.didi.unifylogin.listener.LoginListeners;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

@Keep
public class OfoLoginFacade {

    public static final String ACTION_OFO_LOGIN_INVALID = "action_ofo_login_invalid";

    private static final String TAG = "OfoLoginFacade";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final OfoLoginFacade sInstance = new OfoLoginFacade();

    private final OfoLoginStore mOfoLoginStore;
    /**
     * Concurrent queues let listeners be added or removed while a notification loop iterates them,
     * without a ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<LoginListeners.LoginListener> mLoginListeners;
    private final ConcurrentLinkedQueue<OfoLoginOutListener> mLoginOutListeners;

    public static OfoLoginFacade getInstance() {
        return sInstance;
    }

    private OfoLoginFacade() {
        mOfoLoginStore = new OfoLoginStore();
        mLoginListeners = new ConcurrentLinkedQueue<>();
        mLoginOutListeners = new ConcurrentLinkedQueue<>();
    }

    public void addLoginListener(LoginListeners.LoginListener loginListener) {
        mLoginListeners.add(loginListener);
    }

    public void removeLoginListener(LoginListeners.LoginListener listener) {
        mLoginListeners.remove(listener);
    }

    public void addLoginOutListener(OfoLoginOutListener loginOutListener) {
        mLoginOutListeners.add(loginOutListener);
    }

    public void removeLoginOutListener(OfoLoginOutListener listener) {
        mLoginOutListeners.remove(listener);
    }

    /**
     * Asynchronous: results reach callers only through the registered LoginListeners, never
     * through a return value.
     */
    public void loginIfNeed(final Context context) {
        if (!OneLoginFacade.getStore().isLoginNow()) {
            AmmoxTechService.getLogger().info(TAG, "passport not login");
            onOfoLoginFailed();
            return;
        }

        // On success the ott is passed on even when empty; requestLoginInfo is the step that
        // rejects an empty token.
        new ExternalFunction().getOtt(context, new LoginListeners.OttListener<String>() {
            @Override
            public void onSuccess(String ott) {
                AmmoxTechService.getLogger().info(TAG, "ott " + (TextUtils.isEmpty(ott) ? "empty" : "received"));
                requestLoginInfo(context, ott);
            }

            @Override
            public void onFail(Throwable throwable) {
                AmmoxTechService.getLogger().info(TAG, "ott " + throwable.getMessage());
                onOfoLoginFailed();
            }
        });
    }

    /**
     * The token itself is masked in the log; only whether it is empty is recorded.
     */
    private void requestLoginInfo(final Context context, final String tempToken) {
        AmmoxTechService.getLogger().info(TAG, "tempToken: " + (TextUtils.isEmpty(tempToken) ? "empty" : "***"));
        if (TextUtils.isEmpty(tempToken)) {
            AmmoxTechService.getLogger().info(TAG, "temp token empty");
            onOfoLoginFailed();
            return;
        }

        OfoLoginRequest request = new OfoLoginRequest();
        request.ott = tempToken;
        // Both the error and result branches route to onLoginInfoGot, so whether the login counts
        // as successful is decided by OfoLoginInfo.isValid rather than by which branch fired.
        OfoRequestService.doHttpRequest(context, request, new OfoRpcCallback(new OfoLoginInfo()) {
            @Override
            public void onError(OfoBaseObject obj) {
                onFailure((OfoLoginInfo) obj);
            }

            @Override
            public void onResult(OfoBaseObject obj) {
                onSuccess((OfoLoginInfo) obj);
            }

            public void onSuccess(OfoLoginInfo loginInfo) {
                AmmoxTechService.getLogger().info(TAG, "ofotoken success:" + loginInfo);
                onLoginInfoGot(context, loginInfo);
            }

            public void onFailure(OfoLoginInfo loginInfo) {
                AmmoxTechService.getLogger().info(TAG, "ofotoken onFailure:" + loginInfo);
                onLoginInfoGot(context, loginInfo);
            }
        }, null);
    }

    /**
     * Gate between the network reply and storing state; an invalid reply leaves the store
     * untouched.
     */
    private void onLoginInfoGot(Context context, OfoLoginInfo loginInfo) {
        if (!loginInfo.isValid()) {
            AmmoxTechService.getLogger().info(TAG, "ofo login invalid");
            onOfoLoginFailed();
            return;
        }

        onOfoLoginSucceed(context, loginInfo);
    }

    /**
     * The passport state is checked again because it may have changed while the ott and login
     * requests were in flight.
     */
    private void onOfoLoginSucceed(Context context, OfoLoginInfo loginInfo) {
        if (!OneLoginFacade.getStore().isLoginNow()) {
            onOfoLoginFailed();
            return;
        }

        String ofoToken = loginInfo.ofoToken;

        // Store the tokens and statuses before notifying the listeners
        mOfoLoginStore.setOfoToken(context, ofoToken);
        // Saves the passport token next to the ofo token, recording which passport session the ofo
        // token was issued for.
        mOfoLoginStore.setOfoDidiToken(context, OneLoginFacade.getStore().getToken());
        mOfoLoginStore.setAuthStatus(context, loginInfo.oAuthStatus);
        mOfoLoginStore.setBondStatus(context, loginInfo.bondStatus);

        // Listeners receive the context cast to Activity, so this path throws ClassCastException
        // if loginIfNeed was given a non-Activity context.
        for (LoginListeners.LoginListener loginListener : mLoginListeners) {
            loginListener.onSuccess((Activity) context, loginInfo.ofoToken);
        }

    }

    /**
     * Signals failure as a cancel; listeners stay registered, so they also receive later attempts.
     */
    private void onOfoLoginFailed() {
        for (LoginListeners.LoginListener loginListener : mLoginListeners) {
            loginListener.onCancel();
        }
    }

    /**
     * The store is cleared before listeners run, so a listener that calls isLoginNow already sees
     * false.
     */
    public void logOut(Context context) {
        mOfoLoginStore.clearAll(context);
        for (OfoLoginOutListener listener : mLoginOutListeners) {
            listener.onLoginOut();
        }
    }

    public String getToken(Context context) {
        return mOfoLoginStore.getOfoToken(context);
    }

    /**
     * Both the passport login and a non-empty stored ofo token are required.
     */
    public boolean isLoginNow(Context context) {
        if (!OneLoginFacade.getStore().isLoginNow()) {
            return false;
        }

        return !TextUtils.isEmpty(mOfoLoginStore.getOfoToken(context));
    }

    /**
     * Reads the second dot-separated segment of the token as Base64 JSON and compares its exp
     * field, in seconds, with the clock in milliseconds.
     */
    public boolean isOfoTokenValid(Context context) {
        String ofoToken = mOfoLoginStore.getOfoToken(context);
        if (TextUtils.isEmpty(ofoToken)) {
            return false;
        }

        try {
            String[] split = ofoToken.split("\\.");
            // A token without a dot, such as "abc", splits to one element and is treated as
            // invalid.
            if (split == null || split.length <= 1) {
                return false;
            }

            byte[] bodyBytes = Base64.decode(split[1], Base64.DEFAULT);
            String body = new String(bodyBytes, "utf-8");
            JSONObject jsonObject = new JSONObject(body);
            long exp = jsonObject.getLong("exp");
            // Example: exp 1000 becomes 1,000,000 ms, and any current time past that returns
            // false.
            if (exp * 1000 < System.currentTimeMillis()) {
                LogUtil.d("ofo token past due !!!!");
                return false;
            }
        } catch (Exception e) {
            // Any decoding or JSON error is logged here, and execution falls through to return
            // true, so only an empty token, a missing segment or a past exp yield false.
            LogUtil.d("ofo token parse error");
        }

        return true;
    }

    public void setIdAuthed(Context context) {
        mOfoLoginStore.setAuthStatus(context, 1);
    }

    public void setBond(Context context) {
        mOfoLoginStore.setBondStatus(context, 1);
    }

    public boolean isIdAuthed(Context context) {
        // Stored statuses are strings; only the exact value "1" counts, so an empty string left by
        // clearAll or a missing value reads as false.
        return "1".equals(mOfoLoginStore.getAuthStatus(context));
    }

    /**
     * Needs both the auth status and the bond status stored as "1"; isIdAuthed checks only the
     * first.
     */
    public boolean isAuthed(Context context) {
        return "1".equals(mOfoLoginStore.getAuthStatus(context))
                && "1".equals(mOfoLoginStore.getBondStatus(context));
    }

    public interface OfoLoginOutListener {
        void onLoginOut();
    }
}
