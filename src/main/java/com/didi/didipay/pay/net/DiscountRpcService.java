package com.didi.didipay.pay.net;

import com.didichuxing.foundation.a.g;
import com.didichuxing.foundation.a.h;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.a;
import com.didichuxing.foundation.rpc.annotation.b;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Discount and unified-pay endpoints. Every method sends a JSON body through the same three
 * interceptors and delivers its callback on the main thread.
 */
public interface DiscountRpcService extends k
{

    /**
     * The relative paths resolve against whatever base URL the creating RPC client passes; this
     * interface fixes only the path, the content type and the interceptor chain.
     */
    @f(a = "user/query_optimal_discount/v2")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class, DidipaySMInterception.class
    })
    void queryOptimalDiscount(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> param,
                              @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * Uses the same annotations as the discount queries, so the header and SM interceptors also
     * apply to the pay request.
     */
    @f(a = "user/unifiedpay/v2")
    @e(a = "application/json; charset=utf8",
            b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class, DidipaySMInterception.class
    })
    void unifiedPay(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> param,
                    @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    @f(a = "user/query_all_discounts/v2")
    @e(a = "application/json; charset=utf8",
    b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })

    void queryAllDiscounts(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> param,
                            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    @f(a = "user/query/v2")
    @e(a = "application/json; charset=utf8",
    b = "Accept: application/json")
    @b(a = g.class)
    @j(a = h.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = {
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })

    void query(@com.didichuxing.foundation.rpc.annotation.a(a = "") HashMap<String, Object> param,
               @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);
}
