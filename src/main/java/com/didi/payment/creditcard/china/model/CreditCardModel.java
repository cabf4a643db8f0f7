/*
 * Builds and sends the card signing requests through an RPC service created for one host. Each
 * call starts from the common HTTP parameters with location, city and suuid stripped, adds the
 * channel id fixed at construction plus call-specific keys, and hands the map and callback to
 * CreditCardService. The public key request wraps the channel id in a JSON string under param
 * instead of sending channel_id directly.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class CreditCardModel {

    private Context mContext;
    private CreditCardService mService;
    /**
     * Sent with every request, either as channel_id or inside the JSON param.
     */
    private int mChannelId;

    public CreditCardModel(Context context) {
        this(context, Server.getHost(context), 150);
    }

    public CreditCardModel(Context context, String host, int channelId) {
        mContext = context;
        mService = new RpcServiceFactory(context).newRpcService(CreditCardService.class, host);
        mChannelId = channelId;
    }

    /**
     * Fetched per call; lat, lng, city_id and suuid are removed here and added back only where a
     * request sets them itself.
     */
    private HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> result = PayBaseParamUtil.getHttpBaseParams(mContext);
        Server.removeSpecialExtraCommParam(result);
        return result;
    }

    public void doPollingQuery(int times, RpcService.Callback<PollResult> callback) {
        // Passes a null session id, so no session_id key is sent.
        doPollingQuery(null, times, callback);
    }

    /**
     * 查询加签结果
     *
     * @param request 透传的session_id
     */
    public void doPollingQuery(String request, int times, RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> param = getBaseParams();
        param.put(Server.KEY_CHANNEL_ID, mChannelId);
        if (!TextUtils.isEmpty(request)) {
            param.put(Server.KEY_SESSION_ID, request);
        }
        // The polling count is sent as a string, e.g. 3 becomes "3".
        param.put(Server.KEY_POLLING_TIMES, String.valueOf(times));
        // fcityid comes from the trip city, while city_id here uses the city_id value itself.
        param.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        param.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, Server.CITY_ID));
        mService.doPollingQuery(param, callback);
    }

    /**
     * 绑卡，加签
     *
     * @param bindType      包括 绑卡和修改多种类型
     * @param bankCardInfo  卡片信息字符串，用Ayden公钥进行加密
     * @param riskInfo      风控信息，用本地生成的AES密钥进行加密
     * @param encryptAESKey 加密后的本地AES密钥
     * @param sessionId     mpgs的sessionId，透传即可，其他方案传空即可
     * @param cardOrg       卡组织
     * @param cardType      卡类型
     */
    public void addCreditCard(int bindType, String bankCardInfo, String riskInfo,
                              String encryptAESKey, String sessionId, int cardOrg, int cardType,
                              RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> param = getBaseParams();
        param.put(Server.KEY_CHANNEL_ID, mChannelId);
        param.put(Server.KEY_BIND_TYPE, String.valueOf(bindType));
        param.put(Server.KEY_RISK_INFO, riskInfo);
        param.put(Server.KEY_ENCRYPT_KEY, encryptAESKey);
        param.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, Server.CITY_ID));
        param.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));

        // Card info, session id, card organization and card type are sent only when present: empty
        // strings and values of zero or below are left out.
        if (!TextUtils.isEmpty(bankCardInfo)) {
            param.put(Server.KEY_BANKCARD_INFO, bankCardInfo);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            param.put(Server.KEY_SESSION_ID, sessionId);
        }
        if (cardOrg > 0) {
            param.put(Server.KEY_CARD_ORG, cardOrg);
        }
        if (cardType > 0) {
            param.put(Server.KEY_CARD_TYPE, cardType);
        }

        // Location and suuid are put back after getBaseParams removed them, so among these calls
        // only the sign request carries them.
        param.put(Server.LATITUDE, PayBaseParamUtil.getParam(mContext, Server.LATITUDE));
        param.put(Server.LONGITUDE, PayBaseParamUtil.getParam(mContext, Server.LONGITUDE));
        param.put(Server.SUUID, PayBaseParamUtil.getStringParam(mContext, Server.SUUID));

        mService.doSign(param, callback);
    }

    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> param = getBaseParams();
        // param 为 {"channel_id": 渠道号} 的JSON字符串
        JSONObject jsonObject = new JSONObject();
        try {
            // For the default channel the param value becomes {"channel_id":150}.
            jsonObject.put("channel_id", mChannelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put(Server.KEY_PARAM, jsonObject.toString());
        mService.queryPublicKey(param, callback);
    }

    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        HashMap<String, Object> param = getBaseParams();
        param.put(Server.KEY_CHANNEL_ID, mChannelId);
        param.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        // Both fcityid and city_id are filled from the trip city id here and in createMpgsSession.
        param.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        mService.querySignConfig(param, callback);
    }

    public void createMpgsSession(RpcService.Callback<MpgsSessionResp> callback) {
        HashMap<String, Object> param = getBaseParams();
        param.put(Server.KEY_CHANNEL_ID, mChannelId);
        param.put(Server.KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        param.put(Server.CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        mService.createMpgsSession(param, callback);
    }
}
