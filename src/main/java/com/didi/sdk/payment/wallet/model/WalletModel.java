/*
 * Sends a wallet entry query over RPC. The caller's parameter map is serialized to JSON and sent
 * as a single field. Terminal id, language, currency and start city come from the shared
 * PayCommonParamsUtil singleton. The request goes through WalletRpcService at WALLET_URL, and the
 * result is handed straight to the callback.
 */
package com.didi.sdk.payment.wallet.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.wallet.net.WalletRpcService;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WalletModel extends BaseModel implements IWalletModel {

    /**
     * Public and not final, so other code can replace the base address; each query reads the value
     * when it runs.
     */
    public static String WALLET_URL = "https://pay.example";

    public WalletModel(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> payParams, ResultCallback<RpcWallet> callback) {
        Gson gson = new Gson();
        // The caller's map is nested as one JSON string under walletParam rather than merged into
        // the top-level params.
        String jsonParams = gson.toJson(payParams);
        Map<String, Object> params = new HashMap();
        params.put("terminal_id", 1);
        params.put("walletParam", jsonParams);
        Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        Object lang = PayCommonParamsUtil.getInstance().getLang();
        // A missing language or currency is sent as an empty string instead of being left out of
        // the request.
        if (lang == null) {
            params.put("lang", "");
        } else {
            params.put("lang", lang);
        }

        if (currency == null) {
            params.put("currency", "");
        } else {
            params.put("currency", currency);
        }
        params.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());
        // getService is resolved again on every call with the current WALLET_URL, and success or
        // failure reaches the caller only through callback.
        getService(WalletRpcService.class, WALLET_URL).queryAllEntries(params, callback);
    }
}
