/*
 * Builds the wallet entries request body from the caller's pay parameters plus common client
 * parameters, and sends it through WalletRpcService.
 */
package com.didi.payment.wallet.china.wallet_old.repository;

import android.content.Context;

import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.wallet.china.wallet_old.net.WalletRpcService;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletRepositoryImpl extends ServiceModel implements WalletRepository {

    /**
     * Read on every query when the service is created, so reassigning it changes the host for
     * later requests.
     */
    public static String BASE_URL = "https://pay.example";

    private Context context;

    public WalletRepositoryImpl(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void query(HashMap<String, Object> payParam, RpcCallback<RpcWallet> callback) {
        Gson gson = new Gson();
        // The caller's map is sent as one JSON string under "walletParam", not as separate body
        // fields.
        String walletParam = gson.toJson(payParam);
        Map<String, Object> map = new HashMap();
        map.put("terminal_id", 1);
        map.put("walletParam", walletParam);
        Map paramsMap = PayParamUtils.getCommonParams(context);
        Object currency = paramsMap.get("currency");
        Object lang = paramsMap.get("lang");
        // A missing lang or currency is sent as an empty string, so both keys are always present.
        // fcityid is copied from "trip_city_id" as it is, null included.
        if (lang == null) {
            map.put("lang", "");
        } else {
            map.put("lang", lang);
        }
        if (currency == null) {
            map.put("currency", "");
        } else {
            map.put("currency",currency);
        }
        map.put("fcityid",paramsMap.get("trip_city_id"));
        WalletRpcService service = getService(WalletRpcService.class, BASE_URL);
        service.queryAllEntries(map, callback);
    }
}
