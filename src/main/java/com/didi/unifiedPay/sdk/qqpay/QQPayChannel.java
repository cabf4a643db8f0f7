/*
 * Pays through the mobile QQ wallet SDK. isParamsValid requires qqParams, and isReady checks that
 * QQ is installed and supports the pay API. doPay registers a PayManager listener, then builds and
 * sends a PayApi request. The listener turns PayManager results into the base class success
 * notification or a PayError of type 5 on the callback. onDestroy clears PayManager's fallback
 * token.
 */
package com.didi.unifiedPay.sdk.qqpay;

import android.content.Context;

import com.didi.sdk.pay.PayManager;
import com.didi.sdk.util.StringUtils;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.QQPayModel;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayChannel<T extends PrepayInfo> extends PayChannel {

    /**
     * Static, so serial numbers keep rising across every QQPayChannel instance in the process
     * rather than restarting per channel.
     */
    private static int serialCounter = 1;

    @Override
    protected <T> boolean isParamsValid(T obj) {
        PrepayInfo prepayInfo = (PrepayInfo) obj;
        return prepayInfo != null && prepayInfo.qqParams != null;
    }

    @Override
    protected <T> boolean isReady(T obj) {
        // Relies on isParamsValid having passed first, because qqParams is used here without a
        // null check.
        PrepayInfo prepayInfo = (PrepayInfo) obj;
        QQPayModel qqParams = prepayInfo.qqParams;
        return isQQAvailable(activity, qqParams.appId);
    }

    private boolean isQQAvailable(Context context, String appId) {
        // Stores the appId in the inherited field as a side effect of the readiness check.
        this.appId = appId;
        IOpenApi api = createApi(context, appId);
        boolean installed = api.isMobileQQInstalled();
        boolean support = api.isMobileQQSupportApi("pay");
        return installed && support;
    }

    @Override
    public boolean doPay(PrepayInfo prepayInfo) {
        boolean paySuccess = super.doPay(prepayInfo);
        if (!paySuccess) return false;

        // 1, 注册支付监听
        registerListener(getRegisterId());

        QQPayModel params = prepayInfo.qqParams;
        String tokenId = params.tokenId;
        String bargainorId = params.bargainorId;
        String sig = params.sign;
        String nonce = params.nonce;

        PayApi payApi = new PayApi();
        // An empty or null appId leaves payApi.appId unchanged, and that value also feeds the
        // callback scheme below.
        if (!StringUtils.isEmpty(params.appId)) {
            payApi.appId = params.appId;
        }

        // Post-increment: the first request in the process sends "1" and leaves the counter at 2.
        payApi.serialNumber = serialCounter++ + "";
        // The scheme is the fixed prefix joined to the appId; for example, appId abc gives
        // qwalletpayabc.
        payApi.callbackScheme = "qwalletpay" + payApi.appId;
        payApi.pubAcc = "";
        payApi.pubAccHint = "";

        payApi.nonce = nonce;
        payApi.tokenId = tokenId;
        payApi.bargainorId = bargainorId; // 商户号
        payApi.sig = sig; // 签名
        payApi.sigType = "HMAC-SHA1";
        payApi.timeStamp = System.currentTimeMillis() / 1000L;  // 时间戳，单位为秒

        // When checkParams rejects the request, false is returned, but the listener registered
        // above stays registered.
        if (payApi.checkParams()) {
            IOpenApi api = createApi(activity, payApi.appId);
            api.execApi(payApi);
            return true;
        }

        return false;
    }

    private IOpenApi createApi(Context c, String appID) {
        return OpenApiFactory.getInstance(c, appID);
    }

    private void registerListener(String pid) {
        PayManager.getInstance().registerPartner(pid, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().clearFallbackToken();
    }

    PayManager.ResultListener listener = new PayManager.ResultListener() {

        @Override
        public void onSuccess() {
            notifySuccess();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // An errorCode of -1 is never passed on to the callback. Every other code becomes
            // PayError(5) with the message.
            if (errorCode != -1 && callback != null) {
                callback.onPayError(new PayError(5), errorMsg);
            }
        }
    };
}
