/*
 * Holds the QQ channel's result callback and registered app id in an instance kept by
 * SingletonHolder, so every QQPayImpl shares them. QQPayImpl writes the app id in registerApp,
 * reads it for its support and install checks, and sends its failure results to the stored
 * callback.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;

public class QQPayCallbackSingleton {
    private IQQPayCallback mCallback;
    private String mAppId;

    private QQPayCallbackSingleton() {
    }

    public static QQPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(QQPayCallbackSingleton.class);
    }

    /**
     * Removes this class's entry from SingletonHolder, along with the callback and app id that
     * entry held.
     */
    public static void release() {
        SingletonHolder.remove(QQPayCallbackSingleton.class);
    }

    public void setCallback(IQQPayCallback callback) {
        mCallback = callback;
    }

    public IQQPayCallback getCallback() {
        return mCallback;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
