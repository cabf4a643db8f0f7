/*
 * Declares HTTP POST endpoints under the base path /web_wallet/passenger, each adding its own
 * path, which the RPC framework turns into network calls. The parameter map of every method is
 * annotated as both the query and the body parameter. Gson serializes each request and
 * deserializes each response into the typed entity. The callback is marked to run on the main
 * thread, so presenters can update views from it directly.
 */
package com.didi.sdk.payment.creditcard.net;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

@Deprecated
@Path("/web_wallet/passenger")
public interface RpcServiceCreditCard extends RpcService {

    /**
     * Sends the sign request whose SignResult tells the caller whether to open a verification page
     * or start polling.
     */
    @Post
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdSign")
    void getSignData(@QueryParameter("") @BodyParameter("") HashMap<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignResult> callback);
    /**
     * Polling endpoint, called once per attempt with the attempt counter in the parameters.
     */
    @Post
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdPollingQuery")
    void querySignResult(@QueryParameter("") @BodyParameter("") HashMap<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignStatus> callback);


    //钱包公钥查询接口
    @Post
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withhold/v1/channel/key/query")
    Object queryPublicKey(@QueryParameter("") @BodyParameter("") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<PublicKeyInfo> callback);

    /**
     * The path of this method itself starts with /passenger and is declared under the same
     * class-level path as the others.
     */
    @Post
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/passenger/withhold/code/verify")
    Object verify(@QueryParameter("") @BodyParameter("") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<RpcBase> callback);

}
