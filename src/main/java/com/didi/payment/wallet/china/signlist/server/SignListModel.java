/*
 * Sends the sign-list requests through one RPC service, bound once in the constructor to the
 * roaming host when one is set and to the fixed server address otherwise. Each public method
 * builds a parameter map, adds its own keys and hands the map to a single SignListRpc call. Most
 * methods start from the shared base HTTP parameters. The caller's callback is wrapped by rpc()
 * before it is passed on.
 */
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * Builds the query maps for the sign-list RPCs and sends them through the SignListRpc bound to
 * either the default host or the roaming host.
 */
public class SignListModel implements ISignListModel {

    private Context mContext;

    /**
     * Created once in the constructor, so every request from this instance goes to the host chosen
     * then; a roaming change later does not move an existing model.
     */
    private SignListRpc mService;

    private static final String KEY_CARD_CATEGORY = "cardCategory";
    private static final String KEY_CARD_CLOSE = "close";

    private static final String KEY_SIGN_SCENE = "sign_scene";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_CHECK_INSURANCE = "checkInsurance";

    private static final String KEY_F_CITY_ID = "fcityid";


    private static final String SERVER_URL = "https://pay.example";

    public SignListModel(Context context) {
        mContext = context;
        String url = SERVER_URL;
        // 漫游时使用漫游地址
        String serverUrl = RoamingUtil.getRomaingHost(mContext);
        // A null or empty roaming host keeps the default address; any non-empty value replaces it.
        if (!TextUtils.isEmpty(serverUrl)) {
            url = serverUrl;
        }

        mService = new RpcServiceFactory(mContext).newRpcService(SignListRpc.class, url);
    }


    /**
     * Each call returns the map the requests then add to, so keys put by one request are assumed
     * not to leak into the next.
     */
    private HashMap<String, Object> getBaseParams() {
        return PayBaseParamUtil.getHttpBaseParams(mContext);
    }


    /**
     * 获取签约列表
     */
    public void getSignList(boolean checkInsurance, final RpcService.Callback<SignStatus> callback) {
        // This request sends a fresh map rather than the base one: only the token is taken from
        // the base parameters, and the rest come from the security info and stored trip values.
        HashMap<String, Object> params = getBaseParams();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("appversion", WsgSecInfo.appVersionName(mContext));
        param.put("token", params.get("token"));
        param.put("lang", WsgSecInfo.locale(mContext));
        param.put("suuid", WsgSecInfo.customId(mContext));
        // The city is read from the stored trip_city_id value but sent under the fcityid key.
        param.put(KEY_F_CITY_ID, PayBaseParamUtil.getIntParam(mContext, "trip_city_id"));
        param.put("country", PayBaseParamUtil.getStringParam(mContext, "country"));
        param.put("trip_country", PayBaseParamUtil.getStringParam(mContext, "trip_country"));
        mService.queryWithholdSign(param, rpc(callback));
    }

    /**
     * 获取家人签约列表
     */
    public void getFamilySignList(String auth, boolean checkInsurance, final RpcService.Callback<FamilySignStatus> callback) {
        HashMap<String, Object> params = getBaseParams();
        // The flag goes out as 1 or 0, not as a boolean.
        params.put(KEY_CHECK_INSURANCE, checkInsurance ? 1 : 0);
        params.put("bind_type", 21);
        // A null or empty auth leaves the key out of the request.
        if (!TextUtils.isEmpty(auth)){
            params.put("auth", auth);
        }
        mService.querySignChannels(params, rpc(callback));
    }

    /**
     * 设置默认支付通道
     */
    public void setDefaultChannel(int channel_id, String signScene, final RpcService.Callback<SignInfo> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(KEY_CHANNEL_ID, channel_id);
        // As with auth, a null or empty scene is simply not sent.
        if (!TextUtils.isEmpty(signScene)) {
            params.put(KEY_SIGN_SCENE, signScene);
        }

        mService.setDefaultSignChannel(params, rpc(callback));
    }


    public void switchAutoPay(String id, boolean open, final RpcService.Callback<BaseResponse> callback) {
        HashMap<String, Object> params = getBaseParams();
        params.put(KEY_CARD_CATEGORY, id);
        // The server field is a close flag, so the boolean is inverted: open true sends "0" and
        // open false sends "1".
        params.put(KEY_CARD_CLOSE, open ? "0" : "1");
        mService.setCardAutoPay(params, rpc(callback));
    }

    /**
     * The sign-list RPC takes an RpcCallback: the model's callback gets the answer through one.
     */
    private static <T> RpcService.RpcCallback<T> rpc(final RpcService.Callback<T> callback) {
        // With no callback there is nothing to forward to, so null is handed to the RPC call
        // instead of a wrapper.
        if (callback == null) {
            return null;
        }
        // Passes success values and IOException failures unchanged to the caller's callback.
        return new RpcService.RpcCallback<T>() {
            @Override
            public void onSuccess(T value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }
        };
    }


}
