package com.didi.unifiedPay.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.pay.PayService;

/**
 * Base of the channels that PayChannelFactory makes: checks the prepay answer (isParamsValid, or
 * isSupported in the older channels), asks whether the channel's app is ready, starts signing when
 * the channel needs it, and reports through the callback. pay and doPay are the two names the
 * channels use for the same step.
 */
public abstract class PayChannel {

    /** PayError code for a channel that can't pay (bad parameters, app missing). */
    private static final int ERROR_CHANNEL = 5;

    /**
     * The host's side: the answers of PayCallback, and the pages a channel asks it to open.
     */
    public interface Callback extends PayCallback {

        void openPage(Intent intent, int requestCode);

        void launchPage(int requestCode);

        default void onFailure(PayError error, String msg) {
            onPayError(error, msg);
        }

        default void openSignUrl(int signStatus, int requestCode, SignObj signObj) {
            onSignResult(signStatus, requestCode, signObj);
        }
    }

    protected Activity activity;
    protected Activity context;
    protected String appId;
    protected Callback callback;
    protected PayService payService;
    protected ResultCallback<PrepayInfo> resultCallback;
    protected String tradeNo;
    protected PayParamObject payParam;
    protected SignObj signObj;

    /**
     * Binds the channel to its page, the chosen channel's parameters and the host's callback.
     */
    public void init(Activity activity, PayParamObject payParam, Callback callback) {
        this.activity = activity;
        this.context = activity;
        this.payParam = payParam;
        this.callback = callback;
    }

    protected <T> boolean isParamsValid(T obj) {
        return isSupported(obj);
    }

    protected <T> boolean isSupported(T obj) {
        return obj != null;
    }

    protected abstract <T> boolean isReady(T obj) throws UnsupportException;

    protected boolean needSign() {
        return supportsSign();
    }

    protected boolean supportsSign() {
        return false;
    }

    protected void onSignReady(Activity topAct, SignObj signObj) {
        launchSign(topAct, signObj);
    }

    protected void launchSign(Activity activity, SignObj signObj) {
        this.signObj = signObj;
    }

    public boolean doPay(PrepayInfo prepayInfo) {
        return pay(prepayInfo);
    }

    /**
     * True when the channel may go on paying with prepayInfo; a refusal has been reported.
     */
    public boolean pay(PrepayInfo prepayInfo) {
        if (!isParamsValid(prepayInfo)) {
            reportError("invalid pay params");
            return false;
        }
        try {
            if (!isReady(prepayInfo)) {
                reportError("pay channel not ready");
                return false;
            }
        } catch (UnsupportException e) {
            reportError(e.getMessage());
            return false;
        }
        if (needSign() && payParam != null && payParam.needSign == 1) {
            onSignReady(activity, payParam.signData);
        }
        return true;
    }

    private void reportError(String msg) {
        if (callback != null) {
            callback.onPayError(new PayError(ERROR_CHANNEL), msg);
        }
    }

    public int getPayType() {
        if (payParam == null) {
            return 0;
        }
        return payParam.thirdPayType > 0 ? payParam.thirdPayType : payParam.platformPayType;
    }

    /** The id the channel's result listener is registered under. */
    protected String getRegisterId() {
        return appId;
    }

    /** Reports success on the main thread; channels call it from their own threads too. */
    protected void notifySuccess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public void onDestroy() {
        callback = null;
        resultCallback = null;
    }
}
