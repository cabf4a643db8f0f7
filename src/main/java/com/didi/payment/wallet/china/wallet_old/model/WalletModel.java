/*
 * Builds the request for the wallet entry query and sends it through an RPC service. The caller's
 * parameters go out as one JSON string, next to fields taken from the shared payment parameters.
 * The result comes back through the ResultCallback given by the caller.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet_old.net.WalletRpcService;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel implements IWalletModel{

    /**
     * Public and not final, so other code can change the host before a query is sent.
     */
    public static String WALLET_URL = "https://pay.payment.example";

    private Context context;

    public WalletModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void query(HashMap<String, Object> walletParam, ResultCallback<RpcWallet> callback) {

        // The whole caller map is sent as a single JSON string under walletParam, not as separate
        // fields.
        String walletParamStr = new Gson().toJson(walletParam);

        Map<String, Object> m = new HashMap<>();
        m.put("terminal_id", 1);
        m.put("walletParam", walletParamStr);
        Map<String, Object> comm = PayBaseParamUtil.getAllParams(context);
        Object lang = comm.get("lang");
        Object currency = comm.get("currency");
        // Absent lang or currency becomes an empty string rather than null, so the key is still
        // present in the request.
        if (lang == null) {
            m.put("lang", "");
        } else {
            m.put("lang", lang);
        }
        if (currency == null) {
            m.put("currency", "");
        } else {
            m.put("currency", currency);
        }
        // No default here, so fcityid carries null when trip_city_id is missing.
        m.put("fcityid", comm.get("trip_city_id"));
        // The service is looked up with WALLET_URL as it is at call time.
        getService(WalletRpcService.class, WALLET_URL).queryAllEntries(m, callback);
    }


}
