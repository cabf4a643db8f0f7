package com.didi.unifiedPay.sdk.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.sdk.net.pay.PayService;

/**
 * Base of the pay methods: checks the prepay data (checkDataValid) and the channel's app
 * (checkPaySupport), starts signing when the method supports it, and after the channel's answer
 * asks the cashier for the order's pay status (initPayResultCheckAlarm).
 */
public abstract class PayMethod {

    /** PayError code for a method that can't pay (bad parameters, app missing). */
    private static final int ERROR_CHANNEL = 5;

    /** How long the channel's answer waits before the pay status is asked for. */
    private static final long RESULT_CHECK_DELAY_MS = 2000L;

    /**
     * The host's side: the answers of PayCallback, under the names the pay methods use.
     */
    public interface Callback extends PayCallback {

        default void onPayFail(PayError error, String msg) {
            onPayError(error, msg);
        }

        default void gotoSignPay(int signStatus, int requestCode, SignObj signObj) {
            onSignResult(signStatus, requestCode, signObj);
        }
    }

    protected Activity mActivity;
    protected String mAppId;
    protected Callback mCallback;
    protected PayService mPayService;
    protected PayParamObject mPayParam;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mResultCheck = new Runnable() {
        @Override
        public void run() {
            if (mPayService == null) {
                return;
            }
            mPayService.queryPayStatus(new ResultCallback<PayStatus>() {
                @Override
                public void onSuccess(PayStatus result) {
                    if (mCallback != null && result != null) {
                        mCallback.onPayStatus(result.payStatus);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (mCallback != null) {
                        mCallback.onPayFail(new PayError(ERROR_CHANNEL), error == null ? "" : error.msg);
                    }
                }
            });
        }
    };

    /**
     * Binds the method to its page, the chosen channel's parameters, the cashier service that
     * answers the status check, and the host's callback.
     */
    public void init(Activity activity, PayParamObject payParam, PayService payService, Callback callback) {
        mActivity = activity;
        mPayParam = payParam;
        mPayService = payService;
        mCallback = callback;
    }

    protected abstract <T> boolean checkDataValid(T obj);

    protected abstract <T> boolean checkPaySupport(T obj) throws UnsupportException;

    protected boolean supportSign() {
        return false;
    }

    /** Keeps the method's page on top while the host opens the sign page. */
    protected void startSignPage(Activity activity, SignObj obj) {
        mActivity = activity;
    }

    /**
     * True when the method may go on paying with obj; a refusal has been reported.
     */
    public boolean onPay(PrepayInfo obj) {
        String error = null;
        try {
            if (!checkDataValid(obj)) {
                error = "invalid pay params";
            } else if (!checkPaySupport(obj)) {
                error = "pay method not supported";
            }
        } catch (UnsupportException e) {
            error = e.getMessage();
        }
        if (error != null) {
            if (mCallback != null) {
                mCallback.onPayFail(new PayError(ERROR_CHANNEL), error);
            }
            return false;
        }
        if (supportSign() && mPayParam != null && mPayParam.needSign == 1) {
            startSignPage(mActivity, mPayParam.signData);
        }
        return true;
    }

    /** Asks the cashier for the pay status once the channel has answered. */
    protected void initPayResultCheckAlarm() {
        mHandler.removeCallbacks(mResultCheck);
        mHandler.postDelayed(mResultCheck, RESULT_CHECK_DELAY_MS);
    }

    public int getPayChannel() {
        if (mPayParam == null) {
            return 0;
        }
        return mPayParam.thirdPayType > 0 ? mPayParam.thirdPayType : mPayParam.platformPayType;
    }

    public String getAppId() {
        return mAppId;
    }

    /** Stops the pending status check; subclasses also drop their channel listeners. */
    public void removeListener() {
        mHandler.removeCallbacks(mResultCheck);
    }
}
