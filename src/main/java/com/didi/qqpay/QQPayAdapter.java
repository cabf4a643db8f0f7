/*
 * Launches QQ Wallet payment from a JSON payment string and reports whether QQ is installed or
 * supports the pay API. start copies JSON fields into a PayApi request and executes it only when
 * the request passes its own check. Parse failures are logged and sent to Raven.
 */
package com.didi.qqpay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.paysdk_business_base.launcher.PayLauncher;
import com.didi.raven.RavenSdk;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONObject;

public class QQPayAdapter implements PayLauncher {

    private final String channel = "qwalletpay";

    @Override
    public void start(Context context, String payInfo, boolean showLoading) {
        try {
            JSONObject param = new JSONObject(payInfo);
            PayApi api = new PayApi();
            String appid = param.optString("appId");
            // appId is replaced only when non-empty, so an absent one keeps PayApi's default.
            if (!TextUtils.isEmpty(appid)) {
                api.appId = appid;
            }
            // A missing serialNumber reads as 0 and becomes "0".
            api.serialNumber = param.optInt("serialNumber") + "";

            // The callback scheme is the channel prefix plus the app id; for example, appId 123
            // gives qwalletpay123.
            api.callbackScheme = channel + api.appId;
            api.pubAcc = param.optString("pubAcc");
            api.pubAccHint = param.optString("pubAccHint");
            api.nonce = param.optString("nonce");
            api.tokenId = param.optString("tokenId");
            api.bargainorId = param.optString("bargainorId");
            api.sig = param.optString("sig");
            api.sigType = param.optString("sigType");
            api.timeStamp = param.optLong("timeStamp");
            if (api.checkParams()) {// 参数校验通过后才拉起QQ钱包支付
                IOpenApi openApi = OpenApiFactory.getInstance(context, api.appId);
                openApi.execApi(api);
            }

        } catch (Exception e) {
            e.printStackTrace();
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [QQ: pay]", payInfo);
        }
    }


    /**
     * True only when QQ is installed and also supports the pay API. isSupported and
     * isSupportedFree each check just one of the two, and return false when no API object is
     * returned.
     */
    @Override
    public boolean isInstalled(Context context, String appId) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, appId);
        boolean isQQInstalled = openApi.isMobileQQInstalled();
        boolean isSupportApi = openApi.isMobileQQSupportApi("pay");
        return isQQInstalled && isSupportApi;
    }

    @Override
    public boolean isSupported(Context context, String appId) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, appId);
        return openApi == null ? false : openApi.isMobileQQInstalled();
    }

    @Override
    public boolean isSupportedFree(Context context, String appId) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, appId);
        return openApi == null ? false : openApi.isMobileQQSupportApi("pay");
    }

}
