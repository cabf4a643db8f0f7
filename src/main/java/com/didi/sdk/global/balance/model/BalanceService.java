package com.didi.sdk.global.balance.model;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

@Deprecated
public interface BalanceService extends k {

    @e
    @j(a = com.didichuxing.foundation.gson.b.class)
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @f(a = "/web_wallet/international/external/wallet/all_balance/query")
    void queryBalance(@com.didichuxing.foundation.rpc.annotation.a(a = "")
                      @h(a = "")
                              Map<String, Object> params, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN)
                              k.a<BalancePageResponse> callback);

}
