package com.didi.payment.paymethod.server.global;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.l;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

/**
 * 全球的API
 */
@e(a = HeaderInterceptor.class) @com.didichuxing.foundation.rpc.annotation.Path("/web_wallet/passenger") @l(a = 30000)
public interface GlobalWithholdApi extends k {

    /**
     * Same path as PassengerWithholdApi.withholdSign, but the response is parsed into
     * SignResultResp.
     */
    @f(a = "/withholdSign")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdSign(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignResultResp> callback);

    /**
     * Same path as the passenger cancel endpoint; the response is parsed into SignCancelResp.
     */
    @f(a = "/withholdCancel")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdCancel(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignCancelResp> callback);

    /**
     * Polling response is parsed into SignPollingQueryResp; as with the others, the callback runs
     * on the main thread.
     */
    @f(a = "/withholdPollingQuery")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdPollingQuery(@h(a = "") Map<String, Object> params,
                                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignPollingQueryResp> callback);
}
