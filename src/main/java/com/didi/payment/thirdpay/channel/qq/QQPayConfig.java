/*
 * Process-wide holder, obtained through InstanceFactory, for the QQ app id and pay callback.
 * QQPayChannelImpl and QQPayEntryActivity share it.
 */
package com.didi.payment.thirdpay.channel.qq;

import com.didi.payment.thirdpay.api.QQPayCallback;
import com.didi.payment.thirdpay.util.InstanceFactory;

public class QQPayConfig {

    /**
     * Private, yet InstanceFactory still builds the single instance through reflection.
     */
    private QQPayConfig(){}

    private String appId;
    private QQPayCallback callback;

    public void setCallback(QQPayCallback callback) {
        this.callback = callback;
    }

    public QQPayCallback getCallback() {
        return callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static QQPayConfig getInstance(){
        QQPayConfig config = InstanceFactory.getInstance(QQPayConfig.class);
        return config;
    }
}
