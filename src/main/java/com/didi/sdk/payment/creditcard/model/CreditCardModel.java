/*
 * Sends the credit-card withholding-sign network calls by filling parameter maps and passing them
 * to an RpcServiceCreditCard proxy for NetConstant.ONLINE_URL. The proxy comes from
 * BaseModel.getService. Three calls (sign, querySignResult, queryPublicKey) start from the map
 * built by getCommonParam and add their own keys. verify builds a separate map. Each method
 * returns at once, and the result reaches the caller only through the callback it passed. No state
 * is kept here beyond the context held by BaseModel.
 */
package com.didi.sdk.payment.creditcard.model;

import android.content.Context;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.creditcard.net.RpcServiceCreditCard;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.util.LogUtils;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class CreditCardModel extends BaseModel implements ICreditCardModel {

    public CreditCardModel(Context context) {
        super(context);
    }

    @Override
    public void sign(DidiCreditCardData.Param param, String bankcardInfo, String riskInfo, String encryptKey, RpcService.Callback<SignResult> callback) {
        // Starts from the shared token, version and suuid map, then adds the sign-specific keys on
        // top of it.
        HashMap<String, Object> hashMap = getCommonParam(param);
        hashMap.put("bind_type", param.bindType);
        // The channel is fixed at 150, the same number the presenters pass when they poll for the
        // sign result.
        hashMap.put("channel_id", 150);
        hashMap.put("bankcard_info", bankcardInfo);
        hashMap.put("risk_info", riskInfo);
        hashMap.put("encrypt_key", encryptKey);
        RpcServiceCreditCard rpcServiceCreditCard =
                getService(RpcServiceCreditCard.class, NetConstant.ONLINE_URL);
        rpcServiceCreditCard.getSignData(hashMap, callback);
    }


    @Override
    public void verify(String msgCode, String md, String param, RpcService.Callback<RpcBase> callback) {
        // Does not use getCommonParam, so this request has no token, app version or suuid, only
        // the three values passed in.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("verifyCode", msgCode);
        hashMap.put("md", md);
        hashMap.put("pa_res", param);
        RpcServiceCreditCard rpcServiceCreditCard = getService(RpcServiceCreditCard.class, NetConstant.ONLINE_URL);
        rpcServiceCreditCard.verify(hashMap, callback);
    }

    /**
     * Builds a new map on each call, so callers can add keys without affecting other requests. The
     * map stays empty when param is null.
     */
    private HashMap<String, Object> getCommonParam(DidiCreditCardData.Param param) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (param != null) {
            // String.valueOf turns the token into text whatever its field type is.
            hashMap.put("token", String.valueOf(param.token));
            hashMap.put("appversion", WsgSecInfo.appVersionName(getContext()));
            hashMap.put("datatype", 1);
            hashMap.put("suuid", param.suuid);
        }
        return hashMap;
    }

    @Override
    public void querySignResult(DidiCreditCardData.Param param, int channelId, int pollingTimes, RpcService.Callback<SignStatus> callback) {
        // pollingTimes is the attempt number the presenter is on, starting at 1, and is sent to
        // the server with each poll.
        HashMap<String, Object> result = getCommonParam(param);

        result.put("channel_id", channelId);
        result.put("polling_times", pollingTimes);

        RpcServiceCreditCard rpcNoPassword =
                getService(RpcServiceCreditCard.class, NetConstant.ONLINE_URL);

        rpcNoPassword.querySignResult(result, callback);
    }

    @Override
    public void queryPublicKey(DidiCreditCardData.Param param, int channelId, RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> hashMap = getCommonParam(param);
        // The channel id is not put in the map directly: it goes into a JSON object that is sent
        // as a string under "param". For example, channelId 150 becomes {"channel_id":150}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("channel_id", channelId);
        } catch (Exception e) {
            LogUtils.info("queryPublicKey", e.toString());
        }

        hashMap.put("param", jsonObject.toString());
        RpcServiceCreditCard rpcServiceCreditCard =
                getService(RpcServiceCreditCard.class, NetConstant.ONLINE_URL);

        rpcServiceCreditCard.queryPublicKey(hashMap, callback);
    }
}
