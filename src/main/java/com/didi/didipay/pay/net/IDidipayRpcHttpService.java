package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络请求 service.
 */
public interface IDidipayRpcHttpService extends RpcService {
    /**
     * 预下单v2.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("user/unifiedpay/v2")
    void prepay(@BodyParameter("") HashMap<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 订单查询.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("user/query/v2")
    void query(@BodyParameter("") HashMap<String, Object> params,
               @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取优惠券信息.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("user/query_all_discounts/v2")
    void getCouponInfo(@BodyParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取最优优惠信息.
     *
     * @param params p
     * @param callback callback
     */
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Post(contentType = "application/json; charset=utf8",
            headers = {"Accept: application/json"})
    @Interception({DidipayHeadersInterception.class, DidipaySMHeadersInterception.class, DidipaySMInterception.class})
    @Path("user/query_optimal_discount/v2")
    void getPayInfo(@BodyParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

}
