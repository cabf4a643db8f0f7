/*
 * Implements SignListService by building a parameter map for each call and passing it to the
 * SignListRpc proxy. The proxy is created once in the constructor, pointed at the configured
 * server URL or at a fallback when none is set. Most calls start from the common payment
 * parameters and add their own keys, while fetchSignStatus builds a separate map from app info and
 * location parameters.
 */
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.ServerUrlUtils;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService.RpcCallback;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class SignListServiceImpl implements SignListService {

    /**
     * Proxy created in the constructor; every request in this class goes through it.
     */
    private SignListRpc rpcApi;
    /**
     * Kept for reading the common parameters and app info on each request.
     */
    private Context context;

    public SignListServiceImpl(Context context) {
        this.context = context;

        String baseUrl = ServerUrlUtils.getServerUrl(context);
        // An empty or null configured URL is replaced by the fallback, so the factory always gets
        // a base URL.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://pay.example";
        }

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        rpcApi = rpcServiceFactory.create(SignListRpc.class, baseUrl);
    }

    /**
     * Returns the common parameters from PayParamUtils, which fetchFamilySignStatus, fetchSignInfo
     * and setAutoPay then add keys to.
     */
    private HashMap<String, Object> commonParams() {
        return PayParamUtils.getCommonParams(context);
    }

    /**
     * 获取签约状态
     */
    @Override
    public void fetchSignStatus(boolean isFamilyAccount, RpcCallback<SignStatus> callback) {
        Map<String, Object> args = commonParams();
        // Only the token is taken from the common parameters; everything else in this request is
        // built here from app info and city and country parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("appversion", AppInfoUtil.getAppVersion(context));
        params.put("token", args.get("token"));
        params.put("lang", AppInfoUtil.getLang(context));
        params.put("suuid", AppInfoUtil.getSuuid(context));
        params.put("fcityid", PayParamUtils.getCityParam(context, "trip_city_id"));
        params.put("country", PayParamUtils.getParam(context, "country"));
        params.put("trip_country", PayParamUtils.getParam(context, "trip_country"));
        rpcApi.queryWithholdSign(params, callback);
    }

    /**
     * 获取签约渠道列表
     */
    @Override
    public void fetchFamilySignStatus(String auth, boolean isRecommendFamilyAccount, RpcCallback<FamilySignStatus> callback) {
        Map<String, Object> args = commonParams();
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        args.put("checkInsurance", isRecommendFamilyAccount ? 1 : 0);
        // bind_type is sent as 21 on every call.
        args.put("bind_type", 21);

        // auth is added only when it is non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(auth)) {
            args.put("auth", auth);
        }

        rpcApi.querySignChannels(args, callback);
    }

    /**
     * 设置默认签约渠道
     */
    @Override
    public void fetchSignInfo(int channelId, String sign_scene, RpcCallback<SignInfo> callback) {
        Map<String, Object> params = commonParams();
        params.put("channel_id", channelId);
        // sign_scene is optional in the same way: empty or null means the key is not sent.
        if (!TextUtils.isEmpty(sign_scene)) {
            params.put("sign_scene", sign_scene);
        }
        rpcApi.setDefaultSignChannel(params, callback);
    }

    /**
     * 账户自动支付开关
     */
    @Override
    public void setAutoPay(String cardCategory, boolean isChecked, RpcCallback<BaseResponse> callback) {
        Map<String, Object> params = commonParams();
        params.put("cardCategory", cardCategory);
        // The flag is inverted into a "close" value: checked sends "0" and unchecked sends "1".
        // For example, turning auto pay off sends close = "1".
        params.put("close", isChecked ? "0" : "1");
        rpcApi.setCardAutoPay(params, callback);
    }
}
