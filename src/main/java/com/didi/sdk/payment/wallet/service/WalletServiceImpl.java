/*
 * Builds the form body for the wallet entry query and sends it through WalletRpcService at
 * baseUrl.
 */
package com.didi.sdk.payment.wallet.service;

import android.content.Context;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.payment.wallet.net.WalletRpcService;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WalletServiceImpl extends ServiceModel implements WalletService {
    public static String baseUrl = "https://pay.payments.example";

    public WalletServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> params, RpcCallback<RpcWallet> rpcCallback) {
        // The caller's map is nested as one JSON string under walletParam, beside fixed and
        // PayBridge-derived fields; Gson turns a null map into the text null.
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        Map<String, Object> infoPostParams = new HashMap<>();
        infoPostParams.put("terminal_id", 1);
        infoPostParams.put("walletParam", paramsJson);
        Object currency = PayBridge.getInstance().getUserInfo();
        String lang = PayBridge.getInstance().getCityId();
        // A null PayBridge value becomes an empty string for both lang and currency, so both keys
        // are always present.
        if (lang == null) {
            infoPostParams.put("lang", "");
        } else {
            infoPostParams.put("lang", lang);
        }
        if (currency == null) {
            infoPostParams.put("currency", "");
        } else {
            infoPostParams.put("currency", currency);
        }
        // fcityid takes getEnvType() as it is, with no null substitution.
        infoPostParams.put("fcityid", PayBridge.getInstance().getEnvType());
        getService(WalletRpcService.class, baseUrl).queryAllEntries(infoPostParams, rpcCallback);
    }
}
