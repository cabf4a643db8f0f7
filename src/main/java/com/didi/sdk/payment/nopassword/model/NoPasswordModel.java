/*
 * Builds request maps from DIdiNoPasswordData.Param and sends them through an RpcServiceNoPassword
 * proxy obtained for NetConstant.ONLINE_URL. The three sign-flow calls start from the map built by
 * getCommonParam and add their own fields, with originId added only when it is non-empty. verify
 * instead builds a two-level map whose inner part is JSON text. Responses reach the caller's
 * callback unchanged.
 */
package com.didi.sdk.payment.nopassword.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.net.RpcServiceNoPassword;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;

@Deprecated
public class NoPasswordModel extends BaseModel implements INoPasswordModel {

    public NoPasswordModel(Context context) {
        super(context);
    }

    @Override
    public void fetchChannels(DIdiNoPasswordData.Param param,
                              RpcService.Callback<SignChannelModel> callback) {
        // fetchChannels reads param.originId directly, so unlike getCommonParam it needs a
        // non-null param.
        HashMap<String, Object> params = getCommonParam(param);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .fetchChannels(params, callback);
    }

    @Override
    public void getSignData(DIdiNoPasswordData.Param param, int channedId, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("bind_type", param.bindType);
        params.put("channel_id", channedId);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .getSignData(params, callback);
    }

    @Override
    public void querySignResult(DIdiNoPasswordData.Param param, int channedId, int times, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = getCommonParam(param);
        params.put("channel_id", channedId);
        // times is the 1-based attempt counter passed in by NoPasswordPresenter, so the server
        // sees which poll this is.
        params.put("polling_times", times);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .querySignResult(params, callback);
    }

    /**
     * Fields that every sign-flow request carries; a null param yields an empty map rather than an
     * exception, and the app version is read from the model's context.
     */
    private HashMap<String, Object> getCommonParam(DIdiNoPasswordData.Param param) {
        HashMap<String, Object> params = new HashMap<>();
        if (null != param) {
            params.put("token", String.valueOf(param.token));
            params.put("appversion", WsgSecInfo.appVersionName(getContext()));
            params.put("datatype", 1);
            params.put("suuid", param.suuid);
        }
        return params;
    }

    @Override
    public void verify(DIdiNoPasswordData.Param param, String appcode, int channedId, RpcService.Callback<RpcBase> callback) {
        // verify sends form fields, so the code and channel id are first packed into one JSON
        // string, then sent as the single params field next to the token; e.g. a code and channel
        // 133 become one JSON object holding both.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("code", appcode);
        paramsMap.put("channelId", channedId);
        String pa = new Gson().toJson(paramsMap);
        // A new map is created so the inner fields are not also sent as top-level form fields.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("token", param.token);
        paramsMap.put("params", pa);
        getService(RpcServiceNoPassword.class, NetConstant.ONLINE_URL)
                .verify(paramsMap, callback);
    }
}
