/*
 * Base for each payment channel: it holds the context, app id, token and one PayCallBack, and
 * subclasses supply startPay, parameter and support checks, and a numeric pay type. notifyResult
 * lets a subclass report from any thread, because it hands onPayResult to the main looper. The
 * caller sets the callback with setCallBack before startPay so results have somewhere to go.
 */
package com.didi.universal.pay.sdk.method.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import java.io.Serializable;

public abstract class PayMethod implements Serializable {
    protected Context mContext;
    protected String mAppId = "";
    protected String mToken = "";
    protected PayCallBack mCallBack;
    /**
     * mCallBack is read when the runnable runs, not when it is posted, so a callback replaced in
     * between receives the result.
     */
    protected void notifyResult(final ThirdPayResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallBack) {
                    mCallBack.onPayResult(result);
                }
            }
        });
    }

    public PayMethod(Context context) {
        mContext = context;
    }

    /**
     *
     * 调起第三方支付
     *
     * */
    public abstract void startPay(PrepayInfo info);


    /**
     * @return 是否是跳转直接成功的形式
     */
    public boolean isDirect() {
        // Default false; a subclass returns true when the result is known without waiting on an
        // outside app.
        return false;
    }


    /**
     * 参数是否正确
     */
    public abstract <T> boolean isParamsValid(T prepayInfo);

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setCallBack(PayCallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * 是否支持当前支付方式
     */
    public abstract <T> boolean isSupported(T type);


    abstract public int getPayType();


    public interface PayCallBack {

        void onSuccess();

        void onFinish();

        void onMessage(String msg);

        void onError(int failNo, String errMsg);

        void onPayResult(ThirdPayResult paySuccess);

        void startActivityForResult(Intent data, int startCode);
    }
}
