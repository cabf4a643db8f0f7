/*
 * Keeps all its listener state in statics, so every caller sees the same: lists the app adds to
 * and removes from, and single host listeners that init overwrites in one go. The lists are
 * copy-on-write, so a listener may add or remove itself during a notify; the running loop keeps
 * walking the list as it was when it began. A success goes to login listeners, business listeners
 * and callbacks in that order and then to state listeners; a cancel goes to the same three lists
 * but not to state listeners.
 */
package com.didi.unifylogin.listener;

import android.app.Activity;

import com.didi.unifylogin.api.ILoginFunctionApi;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.listener.model.FaceVerifyInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the login SDK: those the app registers for login and logout, and those
 * the host hands in with LoginInitParam (face check, web pages, agreements, ...).
 */
public class ListenerManager implements ILoginFunctionApi {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private static final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.LoginOutListener> loginOutListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.BizLoginListener> bizLoginListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.LoginCallback> loginCallbacks = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.StateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * These hold the last init's values; before any init, or where the parameter had none, the
     * getters return null.
     */
    private static LoginListeners.FaceListener faceListener;
    private static LoginListeners.WebViewListener webViewListener;
    private static LoginListeners.WhatsAppListener whatsAppListener;
    private static LoginListeners.GlobalizationListener globalizationListener;
    private static LoginListeners.ConfirmListener confirmListener;
    private static LoginListeners.OneKeyListener oneKeyListener;
    private static LoginListeners.ResourceTrackListener resourceTrackListener;
    private static LoginListeners.AgreementClickListener agreementListener;

    /**
     * Set through INSTANCE by the static init, so only INSTANCE reports them; a ListenerManager
     * made with new returns null for both.
     */
    private String token;
    private String bizToken;

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    /** Takes the host's listeners from the init parameters. */
    public static void init(LoginInitParam param) {
        // Every field is taken from param, so one the param leaves null clears what an earlier
        // init set; param itself must not be null.
        faceListener = param.faceListener;
        webViewListener = param.webViewListener;
        whatsAppListener = param.whatsAppListener;
        globalizationListener = param.globalizationListener;
        confirmListener = param.confirmListener;
        oneKeyListener = param.oneKeyListener;
        resourceTrackListener = param.resourceTrackListener;
        agreementListener = param.agreementListener;
        INSTANCE.token = param.token;
        INSTANCE.bizToken = param.bizToken;
    }

    public static LoginListeners.FaceListener getFaceListener() {
        return faceListener;
    }

    public static LoginListeners.WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static LoginListeners.WhatsAppListener getWhatsAppListener() {
        return whatsAppListener;
    }

    public static LoginListeners.GlobalizationListener getGlobalizationListener() {
        return globalizationListener;
    }

    public static LoginListeners.ConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public static LoginListeners.OneKeyListener getOneKeyListener() {
        return oneKeyListener;
    }

    public static LoginListeners.ResourceTrackListener getResourceTrackListener() {
        return resourceTrackListener;
    }

    public static LoginListeners.AgreementClickListener getAgreementListener() {
        return agreementListener;
    }

    /**
     * The shared live list, not a copy: anything added through it skips the null and duplicate
     * checks of the add methods.
     */
    public static List<LoginListeners.LoginListener> getLoginListeners() {
        return loginListeners;
    }

    public static List<LoginListeners.LoginOutListener> getLoginOutListeners() {
        return loginOutListeners;
    }

    /** Tells every login listener and business listener that a login succeeded. */
    public static void notifyLoginSuccess(Activity activity, String token) {
        // A listener in more than one list, such as a login listener also registered as a
        // callback, is told once per list.
        for (LoginListeners.LoginListener listener : loginListeners) {
            listener.onSuccess(activity, token);
        }
        for (LoginListeners.BizLoginListener listener : bizLoginListeners) {
            listener.onLoginSuccess(token);
        }
        for (LoginListeners.LoginCallback callback : loginCallbacks) {
            callback.onSuccess(token);
        }
        // State listeners come last, after every success listener has had the token.
        notifyStateChanged();
    }

    /** Tells every state listener that the user logged in or out. */
    public static void notifyStateChanged() {
        for (LoginListeners.StateListener listener : stateListeners) {
            listener.onStateChanged();
        }
    }

    /** Tells every login listener and business listener that the login was given up. */
    public static void notifyLoginCancel() {
        // Unlike a success, a cancel does not reach the state listeners.
        for (LoginListeners.LoginListener listener : loginListeners) {
            listener.onCancel();
        }
        for (LoginListeners.BizLoginListener listener : bizLoginListeners) {
            listener.onLoginFail();
        }
        for (LoginListeners.LoginCallback callback : loginCallbacks) {
            callback.onFail();
        }
    }

    /** A callback told of every login from now on, until removed. */
    public void addLoginCallback(LoginListeners.LoginCallback callback) {
        if (callback != null && !loginCallbacks.contains(callback)) {
            loginCallbacks.add(callback);
        }
    }

    public void removeLoginCallback(LoginListeners.LoginCallback callback) {
        loginCallbacks.remove(callback);
    }

    /** A listener told of every change of the login state from now on, until removed. */
    public void addStateListener(LoginListeners.StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(LoginListeners.StateListener listener) {
        stateListeners.remove(listener);
    }

    /** The caller's token for a face check. */
    public String getToken() {
        return token;
    }

    /** The business token for a face check that changes the phone. */
    public String getBizToken() {
        return bizToken;
    }

    /** Hands a face verification to the host's face listener, when there is one. */
    public void registerVerifyListener(FaceVerifyInfo info, LoginListeners.VerifyResultListener listener) {
        // Without a face listener the verification is dropped and the result listener never hears
        // back.
        if (faceListener != null) {
            faceListener.startFaceVerify(info, listener);
        }
    }

    @Override
    public void addLoginListener(LoginListeners.LoginListener listener) {
        // Null and a listener already in are skipped, so adding twice still gives one call per
        // event and one remove takes it out.
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    @Override
    public void removeLoginListener(LoginListeners.LoginListener listener) {
        // Removing a listener not in the list, or null, changes nothing.
        loginListeners.remove(listener);
    }

    @Override
    public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
        if (listener != null && !loginOutListeners.contains(listener)) {
            loginOutListeners.add(listener);
        }
    }

    @Override
    public void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
        loginOutListeners.remove(listener);
    }

    @Override
    public void registerBizLoginListener(LoginListeners.BizLoginListener listener) {
        if (listener != null && !bizLoginListeners.contains(listener)) {
            bizLoginListeners.add(listener);
        }
    }

    @Override
    public void unRegisterBizLoginListener(LoginListeners.BizLoginListener listener) {
        // Removes by equals, the same match that contains used when it was added.
        bizLoginListeners.remove(listener);
    }
}
