/*
 * Adapts the QQ pay API to the QQPayChannel interface. registerApp and setCallback store the app
 * id and callback in the shared QQPayConfig singleton, where isAppInstalled, postResult and
 * QQPayEntryActivity read them back. sign opens the URL with an ACTION_VIEW intent; a null
 * context, an empty URL or a failed launch is reported as code -9999999 to the stored callback. So
 * registerApp and setCallback need to run before the other methods.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.api.QQPayCallback;
import com.didi.payment.thirdpay.api.QQPayChannel;
import com.didi.payment.thirdpay.util.PayLog;
import com.didi.paysdk_api.QqPayApi;

public class QQPayChannelImpl implements QQPayChannel {

    private Context context;

    public QQPayChannelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        // A null context or an empty id returns early and keeps any app id stored earlier.
        if(context == null || TextUtils.isEmpty(appId)){
            return;
        }
        QQPayConfig.getInstance().setAppId(appId);
        PayLog.log("QQPay", "QQ registerApp = " + appId);
    }

    @Override
    public void unregisterApp() {
        // 仅记录日志
        PayLog.log("QQPay", "QQ unregisterApp");
    }

    @Override
    public boolean isAppInstalled() {
        // Passes whatever id registerApp stored, which is null if it never ran.
        return QqPayApi.isInstall(context,QQPayConfig.getInstance().getAppId());
    }

    @Override
    public void sign(Context context, String signUrl) {
        if(context == null || TextUtils.isEmpty(signUrl)){
            PayLog.log("QQPay", "QQ sign failure");
            postResult(-9999999);
            return;
        }

        try {
            Uri signUri = Uri.parse(signUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, signUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PayLog.log("QQPay", "QQ sign uri = " + signUri.toString());
        } catch (Exception e) {
            PayLog.log("QQPay", "QQ sign failure");
            postResult(-9999999);
        }
    }

    @Override
    public void setCallback(QQPayCallback qqPayCallback) {
        QQPayConfig.getInstance().setCallback(qqPayCallback);
    }

    /**
     * Unlike the Ali channel, the callback runs right away on the calling thread. With no callback
     * set, the result is only logged.
     */
    private void postResult(int errCode, String... errStr) {
        QQPayResult result = new QQPayResult();
        result.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.errStr = errStr[0];
        }

        PayLog.log("QQPay", "QQ onQQPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (QQPayConfig.getInstance().getCallback() != null) {
            QQPayConfig.getInstance().getCallback().onPayResult(result);
        }
    }
}
