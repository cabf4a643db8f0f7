/*
 * Reads a JSON string of payment fields into a PayApi request and hands it to the QQ open API for
 * the given appId. The check methods each obtain the API from OpenApiFactory for an appId and
 * report whether mobile QQ is installed and supports the "pay" API. Any failure while building or
 * sending the request is caught, printed, and reported to RavenSdk together with the raw parameter
 * string.
 */
package com.didi.qqpaysdk_adapter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.paysdk_business_base.qqpay.QqPayInter;
import com.didi.raven.RavenSdk;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONObject;

public class QqPayAdapter implements QqPayInter {

    private final String QQ_PAY_SCHEME = "qwalletpay";

    @Override
    public void pay(Context context, String payParams, boolean payByDDLoading) {
        try {
            // Throws a JSON exception when payParams is not valid JSON; the catch below turns that
            // into an error report instead of a crash.
            JSONObject jsonObject = new JSONObject(payParams);
            PayApi payApi = new PayApi();

            String appid = jsonObject.optString("appId");
            // An absent or empty appId leaves PayApi's own default in place rather than
            // overwriting it.
            if (!TextUtils.isEmpty(appid)) {
                payApi.appId = appid;
            }
            // optInt yields 0 when the key is missing or not numeric, so the serial then becomes
            // "0".
            int sPaySerial = jsonObject.optInt("serialNumber");

            payApi.serialNumber = "" + sPaySerial;
            //应用调起后，返回应用的scheme路径
            payApi.callbackScheme = QQ_PAY_SCHEME + payApi.appId;
            payApi.pubAcc = jsonObject.optString("pubAcc");
            payApi.pubAccHint = jsonObject.optString("pubAccHint");
            payApi.nonce = jsonObject.optString("nonce");
            payApi.tokenId = jsonObject.optString("tokenId");
            payApi.bargainorId = jsonObject.optString("bargainorId");
            payApi.sig = jsonObject.optString("sig");
            payApi.sigType = jsonObject.optString("sigType");
            payApi.timeStamp = jsonObject.optLong("timeStamp");
            // When checkParams fails, nothing is sent and no error is reported.
            if (payApi.checkParams()) {
                OpenApiFactory.getInstance(context, payApi.appId).execApi(payApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The raw payParams string goes into the report so the failing input can be seen.
            RavenSdk.getInstance().trackError("1190", "\u89e3\u6790\u53c2\u6570\u62a5\u9519: [QQ: pay]", payParams);
        }
    }

    @Override
    public boolean checkSupport(Context context, String appId) {
        // Both installation and "pay" API support are required for a true result.
        IOpenApi api = OpenApiFactory.getInstance(context, appId);
        boolean isMobileQQInstalled = api.isMobileQQInstalled();
        boolean isMobileQQPaySupported = api.isMobileQQSupportApi("pay");
        return isMobileQQInstalled && isMobileQQPaySupported;
    }

    @Override
    public boolean isInstall(Context context, String appId) {
        IOpenApi api = OpenApiFactory.getInstance(context, appId);

        return api != null ? api.isMobileQQInstalled(): false;
    }

    @Override
    public boolean isSupportApi(Context context, String appId) {
        IOpenApi api = OpenApiFactory.getInstance(context, appId);

        return api != null ? api.isMobileQQSupportApi("pay"): false;
    }
}
