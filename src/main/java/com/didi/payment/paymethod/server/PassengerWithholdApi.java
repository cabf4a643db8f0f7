package com.didi.payment.paymethod.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.l;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

/**
 * All endpoints share the HeaderInterceptor, the "/web_wallet/passenger" path prefix, and the
 * value 30000 given to the l annotation.
 */
@e(a = HeaderInterceptor.class) @com.didichuxing.foundation.rpc.annotation.Path("/web_wallet/passenger") @l(a = 30000)
public interface PassengerWithholdApi extends k {

    /**
     * 签约
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @f(a = "/withholdSign")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdSign(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignResult> callback);

    /**
     * 解约取消代扣
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @f(a = "/withholdCancel")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdCancel(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignCancelResult> callback);

    /**
     * 轮询查询代扣签约状态
     *
     * @param params 请求参数
     * @param callback 回调
     */
    @f(a = "/withholdPollingQuery")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdPollingQuery(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignStatus> callback);

    /**
     * Same Gson codecs as the other endpoints and delivered on the main thread; responses
     * deserialize into SignStatus, like withholdPollingQuery.
     */
    @f(a = "/withholdSignInfo")
    @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    Object withholdSignInfo(@h(a = "") Map<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<SignStatus> callback);
}
