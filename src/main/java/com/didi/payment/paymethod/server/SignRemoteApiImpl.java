/*
 * Implements SignRemoteApi by building a query map for each call and passing it to a
 * PassengerWithholdApi client created once in the constructor. sign, cancelSign and pollSignStatus
 * copy selected fields from the common parameters and add the trip city id. They include optional
 * values only when present: strings when non-empty, and actionType when above zero. querySignInfo
 * instead sends the whole common-parameter map after removing the location fields. Results go
 * straight to the caller's callback, with no parsing or retry here.
 */
package com.didi.payment.paymethod.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.ServerUrlUtils;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class SignRemoteApiImpl implements SignRemoteApi {

    /**
     * Built once in the constructor and reused by every request method.
     */
    private PassengerWithholdApi service;
    /**
     * Used on each request to read the common parameters and the trip city id, so those values are
     * fetched per call and not cached.
     */
    private Context context;

    public SignRemoteApiImpl(Context context) {
        this.context = context;
        String baseUrl = ServerUrlUtils.getBaseUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            // Fallback host used when the roaming host is null or an empty string, so the
            // service always gets a base URL.
            baseUrl = "https://wallet.example";
        }
        service = new RpcServiceFactory(context).newRpcService(PassengerWithholdApi.class, baseUrl);
    }

    /**
     * querySignInfo removes keys directly from the returned map, not from a copy.
     */
    private HashMap<String, Object> commonParams() {
        return PayParamUtils.getCommonParams(context);
    }

    @Override
    public void sign(int signChannelId, int bindType, String signChannelAppid, String returnUrl,
            String signScene, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> commonParams = commonParams();
        HashMap<String, Object> params = new HashMap<>();
        // The value is read under the name trip_city_id but sent as fcityid.
        params.put("fcityid", PayParamUtils.getParam(context, "trip_city_id"));
        // Only token, suuid, sig and appversion are forwarded from the common parameters. If a key
        // is absent, get returns null and a null value is put into params.
        params.put("token", commonParams.get("token"));
        params.put("suuid", commonParams.get("suuid"));
        params.put("sig", commonParams.get("sig"));
        params.put("appversion", commonParams.get("appversion"));
        // bind_type and channel_id are always sent, even when zero, unlike actionType in
        // cancelSign.
        params.put("bind_type", bindType);
        params.put("channel_id", signChannelId);
        // A null or empty string leaves its key out entirely, so the server never receives an
        // empty sign_scene, sign_channel_appid or return_url.
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        if (!TextUtils.isEmpty(signChannelAppid)) {
            params.put("sign_channel_appid", signChannelAppid);
        }
        if (!TextUtils.isEmpty(returnUrl)) {
            params.put("return_url", returnUrl);
        }
        service.withholdSign(params, callback);
    }

    @Override
    public void cancelSign(int signChannelId, int actionType, String signScene,
            RpcService.Callback<SignCancelResult> callback) {
        HashMap<String, Object> commonParams = commonParams();
        HashMap<String, Object> params = new HashMap<>();
        params.put("fcityid", PayParamUtils.getParam(context, "trip_city_id"));
        params.put("token", commonParams.get("token"));
        params.put("suuid", commonParams.get("suuid"));
        params.put("sig", commonParams.get("sig"));
        params.put("appversion", commonParams.get("appversion"));
        params.put("channel_id", signChannelId);
        // A value of zero or below means no action type: 0 or -1 omits action_type, while 2 sends
        // action_type=2.
        if (actionType > 0) {
            params.put("action_type", actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        service.withholdCancel(params, callback);
    }

    @Override
    public void pollSignStatus(int signChannelId, int pollingTimes, int actionType,
            String signScene, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> commonParams = commonParams();
        HashMap<String, Object> params = new HashMap<>();
        // Unlike sign and cancelSign, polling does not forward suuid.
        params.put("token", commonParams.get("token"));
        params.put("sig", commonParams.get("sig"));
        params.put("appversion", commonParams.get("appversion"));
        params.put("fcityid", PayParamUtils.getParam(context, "trip_city_id"));
        params.put("channel_id", signChannelId);
        // Sent exactly as given, including zero; this class keeps no count of polling attempts.
        params.put("polling_times", pollingTimes);
        if (actionType > 0) {
            params.put("action_type", actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        service.withholdPollingQuery(params, callback);
    }

    /**
     * 请求withholdSignInfo前移除公参中的city_id、lat、lng字段
     */
    @Override
    public void querySignInfo(RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> commonParams = commonParams();
        // Every other common field stays in the map and is sent to withholdSignInfo.
        removeCityId(commonParams);
        removeLat(commonParams);
        removeLng(commonParams);
        service.withholdSignInfo(commonParams, callback);
    }

    /**
     * 函数作用：移除公参中city_id的字段 <br/>
     * 函数名称：removeCityId <br/>
     */
    public static void removeCityId(Map<String, Object> map) {
        // Leaves a null map, an empty map, or a map without the key untouched. removeLat and
        // removeLng repeat the same guard for their keys.
        if ((map != null) && (!map.isEmpty()) && (map.containsKey("city_id"))) {
            map.remove("city_id");
        }
    }

    /**
     * 函数作用：移除公参中lat的字段 <br/>
     * 函数名称：removeLat <br/>
     */
    public static void removeLat(Map<String, Object> map) {
        if ((map != null) && (!map.isEmpty()) && (map.containsKey("lat"))) {
            map.remove("lat");
        }
    }

    /**
     * 函数作用：移除公参中lng的字段 <br/>
     * 函数名称：removeLng <br/>
     */
    public static void removeLng(Map<String, Object> map) {
        if ((map != null) && (!map.isEmpty()) && (map.containsKey("lng"))) {
            map.remove("lng");
        }
    }
}
