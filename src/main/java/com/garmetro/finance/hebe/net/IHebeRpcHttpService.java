/*
 * Declares the Hebe server's POST endpoints for the RPC library, which builds the implementation
 * from these annotations against the base URL given to its factory. Each method takes one
 * parameter map and a callback that receives the raw JSON reply. ContractService.request sends
 * each call and parses the reply into the response type the caller names. The first four serve the
 * contract and user steps; the last four serve the cashier through PayTracker.
 */
package com.garmetro.finance.hebe.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Hebe server's requests (contract, real name, user-info authorization, user info, order, password, pay, pay result).
 * The paths are inferred from what each caller asks (no file of the tree names them); every answer
 * is a {@link com.garmetro.finance.hebe.net.response.HebeUnifyResponse} JSON, delivered on the main
 * thread.
 */
public interface IHebeRpcHttpService extends RpcService {

    /**
     * Parameters come from ContractService.sign: the base parameters, the sign request's token,
     * contractId, notifyUrl and signType, and assign as 1 or 0.
     */
    @Post
    @Path("/hebe/contract/sign")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void sign(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Sent with the base parameters plus realName and idNo.
     */
    @Post
    @Path("/hebe/user/verifyRealName")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void verifyRealName(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Sent with the base parameters only.
     */
    @Post
    @Path("/hebe/user/authorize")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void authorize(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * The reply's data is parsed as HebeUserInfo.
     */
    @Post
    @Path("/hebe/user/info")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void fetchUserInfo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * PayTracker step 0, sent with the order parameters; the reply's data is parsed as
     * HebeOrderInfo.
     */
    @Post
    @Path("/hebe/cashier/orderInfo")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void getOrderInfo(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * PayTracker step 1, sent with the order parameters.
     */
    @Post
    @Path("/hebe/cashier/isSetPassword")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void querySetPassword(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * PayTracker step 2: the order parameters plus both amounts, walletType, payToken for type 33
     * and the chosen coupon.
     */
    @Post
    @Path("/hebe/cashier/pay")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void pay(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * PayTracker step 3, queried again and again until the result is SUCCESS or FAIL or the
     * polling limit is reached.
     */
    @Post
    @Path("/hebe/cashier/queryPayResult")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryPayResult(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
