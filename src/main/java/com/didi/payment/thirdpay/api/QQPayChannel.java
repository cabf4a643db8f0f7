package com.didi.payment.thirdpay.api;

import android.content.Context;

/**
 * The QQ Wallet channel: register the app, check it is installed and sign through it.
 */
public interface QQPayChannel {
    void registerApp(String appId);

    void unregisterApp();

    boolean isAppInstalled();

    void setCallback(QQPayCallback qqPayCallback);

    void sign(Context context, String signUrl);
}
