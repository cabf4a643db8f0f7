/*
 * Declares the discount and payment query endpoints as an RPC proxy interface. Each method is a
 * JSON POST whose HashMap body is written by JSONSerializer, and whose reply JSONDeserializer
 * parses into a JSONObject, delivered to the callback on the main thread. All four methods run the
 * same three interceptors.
 */
package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;

import org.json.JSONObject;

public interface DiscountRpcService extends RpcService
{

    @Path("user/query_optimal_discount/v2")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({
            // Runs the headers, SM headers and SM interceptors; every method in this interface
            // uses this same set, while several PayRpcService methods use only the headers one.
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class, DidipaySMInterception.class
    })
    void queryOptimalDiscount(@BodyParameter("") HashMap<String, Object> param,
                              @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Shares the serializer, interceptor and thread settings of queryOptimalDiscount, so the only
     * difference is the path and the method a caller picks.
     */
    @Path("user/unifiedpay/v2")
    @Post(contentType = "application/json; charset=utf8",
            headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class, DidipaySMInterception.class
    })
    void unifiedPay(@BodyParameter("") HashMap<String, Object> param,
                    @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Differs from queryOptimalDiscount only in its path; callback and body handling are
     * identical.
     */
    @Path("user/query_all_discounts/v2")
    @Post(contentType = "application/json; charset=utf8",
    headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })

    void queryAllDiscounts(@BodyParameter("") HashMap<String, Object> param,
                            @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);

    /**
     * Uses the same settings again; its path is the bare user/query/v2, separate from the two
     * discount queries.
     */
    @Path("user/query/v2")
    @Post(contentType = "application/json; charset=utf8",
    headers = "Accept: application/json")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception({
            DidipayHeadersInterception.class,
            DidipaySMHeadersInterception.class,
            DidipaySMInterception.class
    })

    void query(@BodyParameter("") HashMap<String, Object> param,
               @TargetThread(ThreadType.MAIN) RpcService.Callback<JSONObject> callback);
}
