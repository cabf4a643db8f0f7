/*
 * Implements WalletModel by turning each call's parameters into a request body and passing it,
 * together with the caller's callback, to a WalletRpcService built once in the constructor. The
 * three list calls share buildParams, which puts the caller's map as a JSON string under
 * walletParam, next to city, currency and language. fetchWalletMain instead adds language and
 * currency straight into the caller's own map. Results arrive only through the callback.
 */
package com.didi.payment.wallet.china.wallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现各项业务接口模块
 */
public class WalletModelImpl extends ServiceModel implements WalletModel {

    private Context context;
    private WalletRpcService rpcService;

    /**
     * The host comes from RoamingUtil. When that is null or empty, the fixed default host is used,
     * so rpcService is always created against some endpoint.
     */
    public WalletModelImpl(Context context) {
        super(context);
        this.context = context;
        String endPoint = RoamingUtil.getRomaingHost(context);
        if (TextUtils.isEmpty(endPoint)) {
            endPoint = "https://api.example";
        }
        rpcService = getService(WalletRpcService.class, endPoint);
    }


    @Override
    public void fetchWalletMainList(HashMap<String, Object> params, RpcCallback<RpcWalletMainListModel> listener) {
        Map<String, Object> body = buildParams(params);
        rpcService.queryWalletMainList(body, listener);
    }

    @Override
    public void fetchVoucherList(HashMap<String, Object> params, RpcCallback<RpcVoucherListModel> listener) {
        Map<String, Object> body = buildParams(params);
        rpcService.queryVoucherList(body, listener);
    }

    @Override
    public void fetchInsuranceList(HashMap<String, Object> params, RpcCallback<RpcInsuranceListModel> listener) {
        Map<String, Object> body = buildParams(params);
        rpcService.queryInsuranceList(body, listener);
    }

    @Override
    public void fetchWalletMain(HashMap<String, Object> params, RpcCallback<RpcWalletMainModel> listener) {
        Map<String, Object> body = buildWalletMainParams(params);
        rpcService.queryWalletHome(body, listener);
    }

    /**
     * Example: params {a=1}, base trip_city_id 5 and no currency give fcityid 5, walletParam as
     * the string {"a":1}, currency "" and lang set to the app language. A missing trip_city_id is
     * stored as null under fcityid.
     */
    private Map<String, Object> buildParams(HashMap<String, Object> params) {
        Map base = PayParamUtils.getBaseParams(context);
        String lang = AppInfoUtil.getLanguage(context);
        Gson gson = new Gson();
        String walletParam = gson.toJson(params);

        Map<String, Object> body = new HashMap<>();
        body.put("fcityid", base.get("trip_city_id"));
        body.put("walletParam", walletParam);
        // Currency falls back to an empty string so the key is always present in the body.
        Object currency = base.get("currency");
        if (null != currency) {
            body.put("currency", currency);
        } else {
            body.put("currency", "");
        }

        body.put("lang", lang);

        return body;
    }

    /**
     * 组装http的body参数
     */
    private Map<String, Object> buildWalletMainParams(HashMap<String, Object> params) {
        // Writes into the caller's map and returns that same object, overwriting any lang or
        // currency the caller set. A null map skips all of this and null is returned.
        if (params != null) {
            Map base = PayParamUtils.getBaseParams(context);
            Object currency = base.get("currency");
            String lang = AppInfoUtil.getLanguage(context);

            params.put("lang", lang);
            if (null != currency) {
                params.put("currency", currency);
            } else {
                params.put("currency", "");
            }

        }
        return params;
    }
}
