/*
 * Builds request maps for card binding, sign-status polling and public-key lookup, and sends each
 * one through CreditCardApi at UrlConfig.baseUrl, with the result going to the caller's callback.
 * Every request starts from buildParams, which adds the shared token, app version, datatype and
 * suuid fields. Each request then adds its own fields.
 */
package com.didi.sdk.payment.creditcard.model;

import android.content.Context;

import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.api.CreditCardApi;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.util.LogUtils;
import com.didi.sdk.payment.util.UrlConfig;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class CreditCardServiceImpl extends ServiceModel implements ICreditCardService {

    public CreditCardServiceImpl(Context context) {
        super(context);
    }

    /**
     * 绑卡请求
     */
    @Override
    public void signCard(DidiCreditCardData.Param param, String cardNumber, String cardholder, String cvv, RpcService.RpcCallback<SignResult> callback) {
        // The three card arguments go out under the keys bankcard_info, risk_info and encrypt_key,
        // alongside a fixed channel_id of 150 and the param's bindType.
        HashMap<String, Object> params = buildParams(param);
        params.put("bind_type", param.bindType);
        params.put("channel_id", 150);
        params.put("bankcard_info", cardNumber);
        params.put("risk_info", cardholder);
        params.put("encrypt_key", cvv);
        getService(CreditCardApi.class, UrlConfig.baseUrl).signCard(params, callback);
    }

    /**
     * 创建公共参数
     */
    private HashMap<String, Object> buildParams(DidiCreditCardData.Param param) {
        HashMap<String, Object> params = new HashMap<>();
        // A null param yields an empty map, so the request still goes out with only its own
        // fields.
        if(param != null) {
            params.put("token", String.valueOf(param.token));
            params.put("appversion", AppInfoUtil.getAppVersion(getContext()));
            params.put("datatype", 1);
            params.put("suuid", param.suuid);
        }
        return params;
    }

    @Override
    public void querySignStatus(DidiCreditCardData.Param param, int channelId, int polTimes, RpcService.RpcCallback<SignStatus> callback) {
        HashMap<String, Object> params = buildParams(param);

        // Unlike signCard, the channel id here comes from the caller, and polling_times passes the
        // caller's poll count on unchanged.
        params.put("channel_id", channelId);
        params.put("polling_times", polTimes);
        getService(CreditCardApi.class, UrlConfig.baseUrl).querySignStatus(params, callback);
    }

    @Override
    public void queryPublicKey(DidiCreditCardData.Param param, int channelId, RpcService.RpcCallback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = buildParams(param);

        JSONObject json = null;
        try {
            // The channel id is wrapped in a JSON object and sent as the string value of a single
            // param field, unlike the flat fields of the other two requests.
            json =  new JSONObject();
            json.put("channel_id", channelId);
        } catch (Exception e) {
            LogUtils.info("queryPublicKey", e.toString());
        }

        params.put("param", json.toString());
        getService(CreditCardApi.class, UrlConfig.baseUrl).queryPublicKey((Map) params, callback);
    }

}
