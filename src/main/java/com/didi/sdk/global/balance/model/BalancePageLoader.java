/*
 * Fetches the balance page over RPC. The constructor initialises global config and then builds the
 * service against its base URL. Each load sends the common request parameters built from the
 * context and hands the caller's callback to the service.
 */
package com.didi.sdk.global.balance.model;

import android.content.Context;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.global.config.GlobalConfig;
import com.didi.sdk.global.net.params.RequestParamsBuilder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

@Deprecated
public class BalancePageLoader {
    private Context context;
    private BalanceService service;

    public BalancePageLoader(Context context) {
        this.context = context;
        // Called before GlobalConfig.baseUrl is read on the next line.
        GlobalConfig.init();
        service = new RpcServiceFactory(context).newRpcService(BalanceService.class, GlobalConfig.baseUrl);
    }

    public void loadBalancePage(RpcService.Callback<BalancePageResponse> callback) {
        HashMap<String, Object> params = new RequestParamsBuilder(context).build();
        service.queryBalance(params, callback);
    }
}
