/*
 * Turns a DIdiNoPasswordData.Param into a parameter map and sends it through SignRpc for each of
 * the three signing calls. Every call starts from the common map built by buildParams, adds its
 * own keys, and adds originId only when it is non-empty. It then hands the caller's callback
 * straight to the RPC proxy, so responses reach the presenter unchanged.
 */
package com.didi.sdk.payment.nopassword.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.rpc.SignRpc;
import com.didi.sdk.payment.util.UrlConfig;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;

@Deprecated
public class SignServiceImpl extends ServiceModel implements SignService {
    public SignServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void queryChannels(DIdiNoPasswordData.Param param, RpcService.RpcCallback<SignChannelModel> callback) {
        HashMap<String, Object> params = buildParams(param);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        // The proxy is obtained on every call against UrlConfig.baseUrl, and SignRpc's path
        // annotations are appended to that base.
        SignRpc rpc= getService(SignRpc.class, UrlConfig.baseUrl);
        rpc.queryChannels(params, callback);
    }

    @Override
    public void requestSign(DIdiNoPasswordData.Param param, int channel, RpcService.RpcCallback<SignResult> callback) {
        HashMap<String, Object> params = buildParams(param);
        // bind_type is sent only with requestSign, and channel_id is the id the user picked, such
        // as 133 or 134 in SignPresenterImpl.
        params.put("bind_type", param.bindType);
        params.put("channel_id", channel);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        SignRpc rpc = getService(SignRpc.class, UrlConfig.baseUrl);
        rpc.requestSign(params, callback);
    }

    @Override
    public void pollSignStatus(DIdiNoPasswordData.Param param, int channel, int pollTimes, RpcService.RpcCallback<SignStatus> callback) {
        HashMap<String, Object> params = buildParams(param);
        params.put("channel_id", channel);
        // polling_times is the 1-based attempt number from SignPresenterImpl.pollStatus, so the
        // server sees 1, 2, 3 as polling goes on.
        params.put("polling_times", pollTimes);
        if (!TextUtils.isEmpty(param.originId)) {
            params.put("originId", param.originId);
        }
        SignRpc rpc = getService(SignRpc.class, UrlConfig.baseUrl);
        rpc.pollSignStatus(params, callback);
    }

    private HashMap<String, Object> buildParams(DIdiNoPasswordData.Param param) {
        HashMap<String, Object> params = new HashMap<>();
        // With a null param the map is returned empty rather than failing here.
        if (param != null) {
            // token is always sent as a string via String.valueOf, whatever its field type.
            params.put("token", String.valueOf(param.token));
            // appversion is the host app's version name read from this model's context; datatype
            // is always sent as 1.
            params.put("appversion", AppInfoUtil.getVersionName(getContext()));
            params.put("datatype", 1);
            params.put("suuid", param.suuid);
        }
        return  params;
    }
}
