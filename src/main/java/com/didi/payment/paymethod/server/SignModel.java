/*
 * Builds query-parameter maps for the signing endpoints and sends them through a SignService proxy
 * created once in the constructor. Sign, cancel and poll copy token, sig and appversion out of the
 * shared HTTP base params, plus suuid for sign and cancel. They also add the trip city id and
 * channel, and append optional fields only when those are non-empty or positive. The credit-pay
 * lookup instead sends the base params map itself, with city and coordinates removed.
 */
package com.didi.payment.paymethod.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class SignModel implements ISignModel {

    public static final String SIGN_SCENE = "sign_scene";
    private Context mContext;
    private SignService mService;
    private static final String SERVER_URL = "https://pay.example";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_SIGN_CHANNEL_APPID = "sign_channel_appid";
    public static final String KEY_RETURN_URL = "return_url";
    public static final String KEY_ACTION_TYPE = "action_type";
    public static final String KEY_POLLING_TIMES = "polling_times";
    /**
     * Same value as SIGN_SCENE, so both constants write the single "sign_scene" key.
     */
    public static final String KEY_SIGN_SCENEN = SIGN_SCENE;

    public SignModel(Context context) {
        mContext = context;

        // SERVER_URL is the default; a non-empty roaming host from RoamingUtil replaces it
        // entirely for this instance.
        String serverUrl = SERVER_URL;
        String romaing = RoamingUtil.getRomaingHost(context);
        if (!TextUtils.isEmpty(romaing)) {
            serverUrl = romaing;
        }

        // The host is bound into the proxy here, so changing it afterwards needs a new SignModel.
        mService = new RpcServiceFactory(context).newRpcService(SignService.class, serverUrl);
    }

    /**
     * Called once per request; sign, cancel and poll read only selected keys from the result,
     * while getDidiCreditPayInfo edits and sends it.
     */
    private HashMap<String, Object> getBaseParams() {
        return PayBaseParamUtil.getHttpBaseParams(mContext);
    }

    @Override
    public void sign(int channelId, int bindType, String appId, String returnUrl,
                     String scanCode, RpcService.Callback<SignResult> callback) {
        final HashMap<String, Object> baseParams = getBaseParams();

        HashMap<String, Object> params = new HashMap<>();
        // fcityid comes from the trip_city_id int param, not from the base params map.
        params.put("fcityid", PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        params.put("token", baseParams.get("token"));
        params.put("suuid", baseParams.get("suuid"));
        params.put("sig", baseParams.get("sig"));
        params.put("appversion", baseParams.get("appversion"));
        params.put(KEY_BIND_TYPE, bindType);
        params.put(KEY_CHANNEL_ID, channelId);
        // TextUtils.isEmpty is true for null or "", so a missing scene, app id or return url
        // leaves its key out instead of sending an empty value.
        if (!TextUtils.isEmpty(scanCode)) {
            params.put(KEY_SIGN_SCENEN, scanCode);
        }
        if (!TextUtils.isEmpty(appId)){
            params.put(KEY_SIGN_CHANNEL_APPID, appId);
        }
        if (!TextUtils.isEmpty(returnUrl)) {
            params.put(KEY_RETURN_URL, returnUrl);
        }

        mService.sign(params, callback);
    }

    @Override
    public void cancelSign(int channelId, int actionType, String scanCode,
                           RpcService.Callback<SignCancelResult> callback) {
        final HashMap<String, Object> baseParams = getBaseParams();

        HashMap<String, Object> params = new HashMap<>();
        params.put("fcityid", PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        params.put("token", baseParams.get("token"));
        params.put("suuid", baseParams.get("suuid"));
        params.put("sig", baseParams.get("sig"));
        params.put("appversion", baseParams.get("appversion"));
        params.put(KEY_CHANNEL_ID, channelId);
        // Only a positive actionType is sent; 0 or a negative value omits action_type from the
        // query.
        if (actionType > 0) {
            params.put(KEY_ACTION_TYPE, actionType);
        }
        if (!TextUtils.isEmpty(scanCode)) {
            params.put(KEY_SIGN_SCENEN, scanCode);
        }

        mService.cancelSign(params, callback);
    }

    @Override
    public void querySignStatus(int channelId, int pollingTimes, int actionType,
                                String scanCode, RpcService.Callback<SignStatus> callback) {
        // Unlike sign and cancelSign, this request does not copy suuid.
        final HashMap<String, Object> baseParams = getBaseParams();

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", baseParams.get("token"));
        params.put("sig", baseParams.get("sig"));
        params.put("appversion", baseParams.get("appversion"));
        params.put("fcityid", PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        params.put(KEY_CHANNEL_ID, channelId);
        // pollingTimes is always sent, including 0.
        params.put(KEY_POLLING_TIMES, pollingTimes);
        if (actionType > 0) {
            params.put(KEY_ACTION_TYPE, actionType);
        }
        if (!TextUtils.isEmpty(scanCode)) {
            params.put(KEY_SIGN_SCENEN, scanCode);
        }

        // Served by the withholdPollingQuery endpoint through SignService.pollSignStatus.
        mService.pollSignStatus(params, callback);
    }

    @Override
    public void getDidiCreditPayInfo(RpcService.Callback<SignStatus> callback) {
        final HashMap<String, Object> baseParams = getBaseParams();
        // The base params map is edited in place before being sent as the whole query; e.g.
        // {token, city_id, lat, lng, ...} goes out as {token, ...}.
        removeCity_Id(baseParams);
        removeLat(baseParams);
        removeLng(baseParams);

        mService.getDidiCreditPayInfo(baseParams, callback);
    }

    /**
     * A null or empty map is left unchanged; otherwise city_id is removed if present.
     */
    public static void removeCity_Id(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            return;
        }
        if (param.containsKey("city_id")) {
            param.remove("city_id");
        }
    }

    /**
     * Same guard as removeCity_Id, applied to the lat key.
     */
    public static void removeLat(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            return;
        }
        if (param.containsKey("lat")) {
            param.remove("lat");
        }
    }

    /**
     * Same guard as removeCity_Id, applied to the lng key.
     */
    public static void removeLng(Map<String, Object> param) {
        if (param == null || param.isEmpty()) {
            return;
        }
        if (param.containsKey("lng")) {
            param.remove("lng");
        }
    }

}
