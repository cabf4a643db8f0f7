/*
 * Runs the QQ channel through QqPayUtil and keeps its app id and result callback in
 * QQPayCallbackSingleton, not in fields. registerApp has to store the app id before isSupportPay
 * and isInstalled are called; until then both pass the singleton's unset app id to QqPayUtil. pay
 * turns a parameter map into the JSON string that QqPayUtil.pay takes, and sign opens a URL
 * through an ACTION_VIEW intent. Only local failures are reported here, as CODE_UNKNOWN through
 * onQQPayResult, which calls the callback at once on the calling thread.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.QqPayUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QQPayImpl implements IQQPayApi {
    private static final String TAG = "QQPay";
    private Context mContext;

    public QQPayImpl(Context context) {
        mContext = context;
    }

    @Override
    public void registerApp(String appId) {
        // With no context or an empty app id, the stored app id is left unchanged.
        if (mContext == null || TextUtils.isEmpty(appId)) {
            return;
        }
        QQPayCallbackSingleton.getInstance().setAppId(appId);
        LogHelper.d(TAG, "QQ registerApp = " + appId);
    }

    /**
     * For QQ OpenSDK unregisterApp()
     */
    @Override
    public void unregisterApp() {
        LogHelper.d(TAG, "QQ unregisterApp");
    }

    @Override
    public boolean isSupportPay() {
        return QqPayUtil.isSupportApi(mContext, QQPayCallbackSingleton.getInstance().getAppId());
    }

    /**
     * @return always true
     */
    @Override
    public boolean isSupportFreePay() {
        return true;
    }

    @Override
    public boolean isInstalled() {
        return QqPayUtil.isInstall(mContext, QQPayCallbackSingleton.getInstance().getAppId());
    }

    @Override
    public void pay(HashMap<String, Object> paramMap) {
        // Any failed check reports CODE_UNKNOWN with no message and builds no JSON. The support
        // and install checks run before the null check on paramMap.
        if (!isSupportPay() || !isInstalled() || paramMap == null) {
            LogHelper.d(TAG, "QQ pay failure");
            onQQPayResult(QQPayResult.CODE_UNKNOWN);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The first six lookup keys are lowercase, and the keys from timeStamp on are mixed
            // case. A missing value becomes an empty string, and a present one is turned into a
            // string with "" +.
            jsonObject.put("serialNumber", paramMap.get("serialnumber") == null ? "" : "" + paramMap.get("serialnumber"));
            jsonObject.put("callbackScheme", paramMap.get("callbackscheme") == null ? "" : "" + paramMap.get("callbackscheme"));
            jsonObject.put("pubAcc", paramMap.get("pubacc") == null ? "" : "" + paramMap.get("pubacc"));
            jsonObject.put("pubAccHint", paramMap.get("pubacchint") == null ? "" : "" + paramMap.get("pubacchint"));
            jsonObject.put("tokenId", paramMap.get("tokenid") == null ? "" : "" + paramMap.get("tokenid"));
            jsonObject.put("nonce", paramMap.get("nonce") == null ? "" : "" + paramMap.get("nonce"));
            // A missing timeStamp becomes the current Unix seconds, e.g. 86,400,500 ms / 1000 =
            // 86,400. A present value is cast to long, so a boxed Integer throws
            // ClassCastException and lands in the catch below.
            jsonObject.put("timeStamp", paramMap.get("timeStamp") == null ? System.currentTimeMillis() / 1000 : (long) paramMap.get("timeStamp"));
            jsonObject.put("bargainorId", paramMap.get("bargainorId") == null ? "" : "" + paramMap.get("bargainorId"));
            // Unlike the other string fields, which default to empty, sigType defaults to
            // HMAC-SHA1.
            jsonObject.put("sigType", paramMap.get("sigType") == null ? "HMAC-SHA1" : "" + paramMap.get("sigType"));
            jsonObject.put("sig", paramMap.get("sig") == null ? "" : "" + paramMap.get("sig"));

            // Nothing is reported after this call returns. onQQPayResult runs only on the failure
            // paths.
            QqPayUtil.pay(mContext, jsonObject.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "QQ pay failure");
            onQQPayResult(QQPayResult.CODE_UNKNOWN);
        }
    }

    @Override
    public void sign(Context context, String signUrl) {
        // Unlike pay, sign needs no support or install check, only a context and a non-empty URL.
        // A successful launch reports nothing.
        if (context == null || TextUtils.isEmpty(signUrl)) {
            LogHelper.d(TAG, "QQ sign failure");
            onQQPayResult(QQPayResult.CODE_UNKNOWN);
            return ;
        }
        try {
            Uri uri = Uri.parse(signUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.d(TAG, "QQ sign uri = " + uri.toString());
        } catch (Exception e) {
            LogHelper.d(TAG, "QQ sign failure");
            onQQPayResult(QQPayResult.CODE_UNKNOWN);
        }
    }


    @Override
    public void addCallback(IQQPayCallback callback) {
        QQPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void removeCallback() {
        QQPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * The callback runs on the current thread with no main-looper post. errStr is used only when
     * at least one string is passed.
     */
    private void onQQPayResult(int errCode, String... errStr) {
        QQPayResult result = new QQPayResult();
        result.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.errStr = errStr[0];
        }
        LogHelper.d(TAG, "QQ onQQPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }
}
