/*
 * Common base of the sign channels. The constructor gives each instance its own SignController and
 * registers an app-state listener, which stays registered until release() removes it and stops the
 * controller. Subclasses set channelType and callback. finish() and its variants report onSuccess
 * and then start status polling, while notifyFailure and notifyResult only pass a state to
 * callback.onResult.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.sign.channel.SignChannel;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.paymethod.constants.Defaults;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

public abstract class BaseSignChannel implements SignChannel {

    /**
     * Going to the background halts the timer. Coming back restarts the flow through finish() only
     * while the static flag written by SignController still reads polling, which makes
     * callback.onSuccess fire again.
     */
    private AppStateListener appStateListener = new AppStateListener() {
        @Override
        public void applicationForegrounded() {
            if ("polling".equals(Defaults.Strings.EMPTY)) {
                finish();
            }
        }

        @Override
        public void applicationBackgrounded() {
            if (channelController != null) {
                channelController.stopPolling();
            }
        }
    };

    /**
     * The channel type used by this channel instance.
     */
    protected int channelType;

    protected Context context;
    protected SignController channelController;
    protected SignCompleteCallback callback;

    public BaseSignChannel(Context context) {
        this.context = context;
        this.channelController = new SignController(context);
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    protected void finish() {
        finishWithCode(0);
    }

    protected void finishWithCode(int code) {
        finishWithMessage(code, "");
    }

    /**
     * Reports success before polling. code and message are passed on as the bind-type and sign-id
     * arguments of startPolling, with the stored callback as the poll callback.
     */
    protected void finishWithMessage(int code, String message) {
        if (callback != null) {
            callback.onSuccess();
        }

        startPolling(code, message, callback);
    }

    @Override
    public void cancelSign(int channelId, String signId, SignCallback cancelCallback) {
        // channelType is sent as the channel id, and the caller's first argument is sent as the
        // bind type.
        channelController.requestCancel(channelType, channelId, signId, cancelCallback);
    }

    @Override
    public void startPolling(int channelId, String signId, SignCallback pollCallback) {
        channelController.startPolling(channelType, channelId, signId, pollCallback);
    }

    protected void notifyFailure(int state, String message) {
        notifyResult(state, message, null);
    }

    protected void notifyResult(int state, String message, String data) {
        if (callback != null) {
            callback.onResult(state, message, data);
        }
    }

    @Override
    public void release() {
        // Unregisters the listener so it no longer reacts to app state, then stops the controller
        // so late replies are dropped.
        AnalysisActivityListener.removeAppStateListener(appStateListener);
        this.channelController.stop();
    }
}
