/*
 * Pays through the QQ wallet channel. isSupported stores the app id, registers it with the
 * channel, then checks that the app is installed and supports the API; startPay sets qqCallback on
 * the channel and sends a JSON request through QqPayApi.pay. The outcome comes back on qqCallback
 * and is mapped onto PayCallBack. Only isSupported registers the app id, since startPay does not
 * call registerApp.
 */
package com.didi.universal.pay.sdk.method.qq;

import android.content.Context;
import android.text.TextUtils;

import com.didi.paysdk_api.QqPayApi;
import com.didi.payment.thirdpay.api.QQPayChannel;
import com.didi.payment.thirdpay.api.QQPayCallback;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.QQPayModel;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import org.json.JSONObject;

public class QQPayMethod<T extends PrepayInfo> extends PayMethod {
    /**
     * Created from the factory in the constructor; it keeps the registered app id and the result
     * callback.
     */
    private QQPayChannel mQQPayHelper;
    /**
     * Static, so one counter is shared by all instances; the first request sends "1", the next
     * "2".
     */
    private static int serialNumber = 1;

    public QQPayMethod(Context context) {
        super(context);
        mQQPayHelper = PayChannelFactory.newQqChannel(context);
    }

    @Override
    public <T> boolean isParamsValid(T prepayInfo) {
        PrepayInfo info = (PrepayInfo) prepayInfo;
        // Only the presence of qqParams is checked, not its fields.
        if (null == info || null == info.qqParams) {
            return false;
        }
        return true;
    }

    @Override
    public <T> boolean isSupported(T prepayInfo) {
        PrepayInfo prepayInfo1 = (PrepayInfo) prepayInfo;
        // qqParams is used without a null check, so isParamsValid is expected to have passed.
        QQPayModel model = prepayInfo1.qqParams;
        return isAppInstalled(mContext, model.appId);
    }


    private boolean isAppInstalled(Context context, String appId) {
        // Side effects happen before the checks: mAppId is set and the app id is registered even
        // if the result is false.
        mAppId = appId;
        mQQPayHelper.registerApp(mAppId);
        try {
            // both checks always run before the result is combined
            boolean installed = QqPayApi.isInstall(context, appId);
            boolean supportApi = QqPayApi.isSupportApi(context, appId);
            return installed && supportApi;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void startPay(PrepayInfo info) {
        // The callback is set before the request is sent so the result has a receiver.
        registerCallback();
        QQPayModel qqPayModel = info.qqParams;
        String tokenId = qqPayModel.tokenId;// token_id
        String bargainorId = qqPayModel.bargainorId;// 商家号 Id
        String sign = qqPayModel.sign;// 签名
        String nonce = qqPayModel.nonce;// 随机串
        JSONObject jsonObject = new JSONObject();
        try {

            // A null or empty appId becomes "", and callbackScheme is then just "qwalletpay".
            String appId = TextUtils.isEmpty(qqPayModel.appId) ? "" : qqPayModel.appId;
            jsonObject.put("appId", appId);
            jsonObject.put("serialNumber","" + (serialNumber++));
            jsonObject.put("callbackScheme", "qwalletpay" + appId);
            jsonObject.put("pubAcc", "");
            jsonObject.put("pubAccHint", "");
            jsonObject.put("nonce", nonce);
            jsonObject.put("tokenId", tokenId);
            jsonObject.put("bargainorId", bargainorId);
            jsonObject.put("sig", sign);
            jsonObject.put("sigType", "HMAC-SHA1");
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            jsonObject.put("timeStamp",System.currentTimeMillis() / 1000L);

            QqPayApi.pay(mContext,jsonObject.toString(),true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void registerCallback() {
        mQQPayHelper.setCallback(qqCallback);
    }

    @Override
    public int getPayType() {
        return 132;
    }

    /**
     * errCode 0 → onSuccess then PAY_SUCCESS; -1 → onError(1, errStr) then PAY_FAIL; any other
     * code → onError(5, errStr) then PAY_FAIL. onError is called directly on the delivering
     * thread, while onPayResult is posted to the main looper.
     */
    private QQPayCallback qqCallback = new QQPayCallback() {
        @Override
        public void onPayResult(QQPayResult qqPayResult) {
            if (qqPayResult.errCode == 0) {
                if (null != mCallBack) {
                    mCallBack.onSuccess();
                }
                notifyResult(ThirdPayResult.PAY_SUCCESS);
            } else if (qqPayResult.errCode == -1) {
                if (null != mCallBack) {
                    mCallBack.onError(1, qqPayResult.errStr);
                }
                notifyResult(ThirdPayResult.PAY_FAIL);
            } else {
                if (null != mCallBack) {
                    mCallBack.onError(5, qqPayResult.errStr);
                }
                notifyResult(ThirdPayResult.PAY_FAIL);
            }
        }
    };
}
