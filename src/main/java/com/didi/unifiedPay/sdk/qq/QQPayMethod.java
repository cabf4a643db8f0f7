/*
 * Starts a QQ wallet payment from prepay info. checkDataValid and checkPaySupport gate on qqParams
 * being present and on mobile QQ being installed and supporting the "pay" API; checkQQPaySupport
 * also stores the app id in mAppId. onPay runs only after the superclass check passes. It
 * registers qqPayback with DIDIPay, builds a PayApi from the QQ model and executes it through that
 * app id's OpenApi. Success starts the result-check alarm, and non-cancel failures go to
 * mCallback; removeListener unregisters the QQ callback.
 */
package com.didi.unifiedPay.sdk.qq;

import android.content.Context;

import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.util.TextUtil;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.QQPayModel;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayMethod <T extends PrepayInfo> extends PayMethod {
    private static final String  QQ_PAY_SCHEME_DATA_PRE = "qwalletpay";
    private static final int QQ_CANCEL_CODE = -1;
    /**
     * Static, so every instance shares this counter; each request built in onPay takes the current
     * value and advances it, e.g. the first gets "1" and the second "2".
     */
    private static int sPaySerial = 1;
    DIDIPay.PayCallback qqPayback = new DIDIPay.PayCallback() {
        @Override
        public void onSuccess() {
            initPayResultCheckAlarm();
        }

        @Override
        public void onFail(int err, String errMsg) {
            // A user cancel (-1) is not reported as a failure; any other error reaches mCallback
            // as PayError(5) with the given message.
            if (err!=QQ_CANCEL_CODE && mCallback != null){
                mCallback.onPayFail(new PayError(5), errMsg);
            }
        }
    };
    @Override
    protected <T> boolean checkDataValid(T payParam) {
        PrepayInfo extraPayParam = (PrepayInfo) payParam;
        return extraPayParam != null && extraPayParam.qqParams != null;
    }

    @Override
    protected <T> boolean checkPaySupport(T payParam) {
        PrepayInfo extraPayParam = (PrepayInfo)payParam;
        QQPayModel qqQayParams = extraPayParam.qqParams;
        // qqParams is dereferenced without a null check, so this relies on checkDataValid having
        // passed first.
        return checkQQPaySupport(mActivity, qqQayParams.appId);

    }

    private boolean checkQQPaySupport(Context context, String appid) {
        // Side effect: the app id is remembered in mAppId.
        mAppId = appid;
        IOpenApi openApi = getOpenApi(context, appid);
        boolean isInstalled = openApi.isMobileQQInstalled();
        boolean isSupport = openApi.isMobileQQSupportApi("pay");
        return  isInstalled && isSupport;
    }

    @Override
    public boolean onPay(PrepayInfo payParam) {
        if (super.onPay(payParam)) {
            // The callback is registered before the payment launches, so it is already in place
            // when QQ returns the result.
            addQQCallback(getAppId());//预先QQ的添加广播消息接收者
            PrepayInfo extraPayParam = (PrepayInfo)payParam;
            QQPayModel qqQayParams = extraPayParam.qqParams;
            String tokenId = qqQayParams.tokenId;
            String bargainorId = qqQayParams.bargainorId;
            String sign = qqQayParams.sign;
            String nonce = qqQayParams.nonce;

            PayApi api = new PayApi();
            //提供appid，用于校验目的
            if (!TextUtil.isEmpty(qqQayParams.appId)){
                api.appId = qqQayParams.appId;
            }
            //唯一标示每次请求
            api.serialNumber = "" + sPaySerial++;
            //API 回调scheme
            api.callbackScheme = QQ_PAY_SCHEME_DATA_PRE + api.appId;
            //公众帐号（拉起微信使用） 填空即可
            api.pubAcc = "";
            //公众帐号提示语（拉起微信使用） 填空即可
            api.pubAccHint = "";
            api.nonce = nonce;
            api.tokenId = tokenId;
            api.bargainorId = bargainorId;
            api.sig = sign;
            api.sigType = "HMAC-SHA1";
            // QQ expects the timestamp in seconds, not milliseconds.
            api.timeStamp = System.currentTimeMillis() /1000;
            // If the parameters fail validation, nothing is launched and false is returned, but
            // the callback registered above stays in place.
            if (api.checkParams()){
                getOpenApi(mActivity, api.appId).execApi(api);
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeListener() {
        super.removeListener();
        DIDIPay.getInstance().unRegisterQQPayCallback();
    }
    private IOpenApi getOpenApi(Context context, String appId) {
        return OpenApiFactory.getInstance(context, appId);
    }
    private void addQQCallback(String appid) {
        DIDIPay.getInstance().registerQQPayCallback(appid, qqPayback);
    }
}
