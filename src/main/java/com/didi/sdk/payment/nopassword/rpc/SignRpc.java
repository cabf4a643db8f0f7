/*
 * Declares the HTTP endpoints behind SignServiceImpl as an RPC proxy interface. Each method is a
 * POST whose parameter map is serialized with Gson and whose reply is decoded by Gson into the
 * response type. Each callback is requested on the main thread, which lets the presenter update
 * views and start timers directly.
 */
package com.didi.sdk.payment.nopassword.rpc;

import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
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

@Path("/web_wallet/passenger")
@Deprecated
public interface SignRpc extends RpcService {

    /**
     * Returns the SignResult carrying the sign URL and the polling settings that SignPresenterImpl
     * later uses.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdSign")
    @Serialization(GsonSerializer.class)
    void requestSign(
            @BodyParameter("") @QueryParameter("") HashMap<String, Object> map,
            @TargetThread(ThreadType.MAIN) RpcCallback<SignResult> callback);


    /**
     * Called repeatedly; the status in its reply decides whether polling goes on.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    void pollSignStatus(
            @BodyParameter("") @QueryParameter("") HashMap<String, Object> map,
            @TargetThread(ThreadType.MAIN) RpcCallback<SignStatus> callback);

    /**
     * Channel list with its default channel for the first screen; called again after each failure.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/pay/withhold/newbee/channel/list")
    @Serialization(GsonSerializer.class)
    void queryChannels(
            @BodyParameter("") @QueryParameter("") HashMap<String, Object> map,
            @TargetThread(ThreadType.MAIN) RpcCallback<SignChannelModel> callback);
}
