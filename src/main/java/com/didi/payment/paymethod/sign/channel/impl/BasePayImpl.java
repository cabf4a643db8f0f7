/*
 * Base for channel sign flows. Subclasses report their outcome through onSignResult, which
 * forwards to signCallback only when one is set, and they start status polling whose replies take
 * the same route. Cancel and query calls instead go straight to the callback the caller passes.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.sign.channel.SignHelper;

/**
 * What the channel sign implementations share: the context, the channel number (CHANNEL_ID),
 * the sign helper that talks to the server, and the caller's callback, which every outcome
 * reaches through onSignResult. Polling the sign state reports the same way.
 */
public abstract class BasePayImpl {
    protected Context context;
    /**
     * Sent as the channel of every status poll; it is 0 unless a subclass assigns it.
     */
    protected int CHANNEL_ID;
    protected Fragment fragment;
    protected SignCallback signCallback;
    protected SignHelper signHelper;

    public BasePayImpl(Context context) {
        this.context = context;
        this.signHelper = new SignHelper(context);
    }

    protected void onSignResult(int errno, String errMsg) {
        onSignResult(errno, errMsg, null);
    }

    protected void onSignResult(int errno, String errMsg, String data) {
        if (signCallback != null) {
            signCallback.onResult(errno, errMsg, data);
        }
    }

    /**
     * Forwards each poll reply into onSignResult, with the whole result as data.
     */
    private final Callback pollCallback = new Callback() {
        @Override
        public void onResult(int code, String msg, String allResult) {
            onSignResult(code, msg, allResult);
        }
    };

    protected void pollSignStatus() {
        // Uses sign type 0 when the caller gives none.
        pollSignStatus(0);
    }

    protected void pollSignStatus(int signType) {
        signHelper.pollSignStatus(CHANNEL_ID, signType, pollCallback);
    }

    protected void pollSignStatus(int signType, String signScene) {
        signHelper.pollSignStatus(CHANNEL_ID, signType, signScene, pollCallback);
    }

    /**
     * appId is not used, and the reply goes to the given callback, not to signCallback.
     */
    public void cancelSign(int bindType, String appId, Callback callback) {
        signHelper.cancelSign(bindType, callback);
    }

    public void querySignStatus(int bindType, String appId, Callback callback) {
        signHelper.pollSignStatus(bindType, callback);
    }

    public void release() {
        signHelper.release();
    }
}
