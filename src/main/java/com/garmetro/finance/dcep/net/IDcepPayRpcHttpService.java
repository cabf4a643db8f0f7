/*
 * Declares the four POST endpoints that DcepHttpManager calls through the RPC factory, with paths
 * relative to the base URL given in init. Every method uses the same setup: JSON serialization
 * both ways, headers added by DcepHeadersInterception, and the callback delivered on the main
 * thread.
 */
package com.garmetro.finance.dcep.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

public interface IDcepPayRpcHttpService extends RpcService {

    /**
     * getPayInfo is the only endpoint on the v1.1 path; the other three use v1. The params
     * argument is the whole map from DcepHttpManager, meaning merchantId, version and the
     * bizContent JSON string.
     */
    @Post
    @Path("/cashier/external/v1.1/getPayInfo")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Interception(DcepHeadersInterception.class)
    void getPayInfo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Path("/cashier/external/v1/prepay")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Interception(DcepHeadersInterception.class)
    void prepay(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Path("/cashier/external/v1/pay")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Interception(DcepHeadersInterception.class)
    void pay(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Path("/cashier/external/v1/queryPayResult")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Interception(DcepHeadersInterception.class)
    void queryPayResult(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
